/*
 * Mutable entry of a text option list, holding a type code, a label, a background resource id and
 * a colour string. The one constructor sets all four and each has a setter. SettingOptions passes
 * empty strings where the label or colour is unused.
 */
package com.ixvetor.yydm.entity;

public class TextSettingChildModel {

    private int type;

    private String text;

    private int bgId;

    private String color;

    public TextSettingChildModel(int type, String text, int bgId, String color) {
        this.type = type;
        this.text = text;
        this.bgId = bgId;
        this.color = color;
    }

    public int getBgId() {
        return bgId;
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
