/*
 * Read-only entry of a background option list, filled by one of three constructors that each set a
 * different subset of fields. Whatever a constructor skips keeps its default: empty text and path,
 * 0 for bgGifId and a null color.
 */
package com.ixvetor.yydm.entity;

public class BgSettingChildModel {

    private int type;

    private int bgId;
    private int bgGifId;
    private String text = "";
    private String color;
    private String path = "";

    /**
     * SettingOptions passes 0 as bgGifId for the leading entry of each list.
     */
    public BgSettingChildModel(int type, int bgId, int bgGifId) {
        this.type = type;
        this.bgId = bgId;
        this.bgGifId = bgGifId;
    }

    public BgSettingChildModel(int type, String text, int bgId, String color) {
        this.type = type;
        this.text = text;
        this.bgId = bgId;
        this.color = color;
    }

    public BgSettingChildModel(int type,String text,String path){
        this.type = type;
        this.text = text;
        this.path = path;
    }

    public int getBgGifId() {
        return bgGifId;
    }

    public int getBgId() {
        return bgId;
    }

    public String getColor() {
        return color;
    }

    public String getPath() {
        return path;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

}
