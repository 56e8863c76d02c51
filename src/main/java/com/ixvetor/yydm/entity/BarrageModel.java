/*
 * Holds one barrage's display settings as plain mutable fields, most of them an index into a
 * SettingOptions list. Text colour, font and background colour also keep the value that their
 * index stands for. The copy constructor makes an independent snapshot that can be edited without
 * touching the source. Setters assign without range checks and never keep a value and its position
 * in step, so callers must set both.
 */
package com.ixvetor.yydm.entity;

/**
 * The default effect of -1 lies outside the effect option indices, which run from 0 to 2.
 */
public class BarrageModel {

    // 特效 设置选项位置
    private int effect = -1;

    // 字体颜色 设置选项位置
    private String color = "#ffffff";
    /**
     * Defaults to 2 to match color, since entry 2 of the text colour options is also #ffffff.
     */
    private int colorPos = 2;

    // 大小 设置选项位置,0：小，1：中，2：大;默认为0小
    private int size = 0;

    // 速度 设置选项位置，0:0x、1:0.5倍、2:1倍、3:1.5倍、4:2倍；默认2位置
    private int speed = 2;

    // 字体 设置选项位置,0:默认、1:思源黑体.otf、2:包图小白体.ttf、3:DottedSongtiCircleRegular.otf、4:新愚公迷茫体.ttf、5:霞鹜文楷.ttf、6:沐瑶软笔手写体.ttf、7:令东齐伋体.ttf
    private String font = "";
    /**
     * Position 0 pairs with the empty font string, because the first font option's label is empty.
     */
    private int fontPos = 0;

    // 方向 设置选项位置
    private int orientation = 0;

    // 背景颜色 默认#000000
    private String bgColor = "#000000";
    /**
     * Position 1 matches #000000, which is the second entry of the background colour options.
     */
    private int bgColorPos = 1;

    // 背景选项位置(默认0)
    private int bgPos = 0;
    private int bgBoxPos = 0;

    // 背景类型
    private int bgType = 0;

    // 自定义背景路径
    private String bgPath = "";

    // 背景音乐路径
    private String bgMusicPath = "";

    // 背景音乐名称
    private String bgMusicName = "";

    /**
     * Keeps the field defaults: white text at colour position 2, size 0, speed position 2, font
     * position 0 and a black background at position 1.
     */
    public BarrageModel() {
    }

    /**
     * Copies all sixteen fields one by one. Any new field must be copied here too, or copies fall
     * back to its default value.
     */
    public BarrageModel(BarrageModel model) {
        this.effect = model.effect;
        this.color = model.color;
        this.colorPos = model.colorPos;
        this.size = model.size;
        this.speed = model.speed;
        this.font = model.font;
        this.fontPos = model.fontPos;
        this.orientation = model.orientation;
        this.bgColor = model.bgColor;
        this.bgColorPos = model.bgColorPos;
        this.bgPos = model.bgPos;
        this.bgBoxPos = model.bgBoxPos;
        this.bgType = model.bgType;
        this.bgPath = model.bgPath;
        this.bgMusicPath = model.bgMusicPath;
        this.bgMusicName = model.bgMusicName;
    }

    public int getBgBoxPos() {
        return bgBoxPos;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getBgColorPos() {
        return bgColorPos;
    }

    public String getBgMusicName() {
        return bgMusicName;
    }

    public String getBgMusicPath() {
        return bgMusicPath;
    }

    public String getBgPath() {
        return bgPath;
    }

    public int getBgPos() {
        return bgPos;
    }

    public int getBgType() {
        return bgType;
    }

    public String getColor() {
        return color;
    }

    public int getColorPos() {
        return colorPos;
    }

    public int getEffect() {
        return effect;
    }

    public String getFont() {
        return font;
    }

    public int getFontPos() {
        return fontPos;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSize() {
        return size;
    }

    public int getSpeed() {
        return speed;
    }

    public void setBgBoxPos(int bgBoxPos) {
        this.bgBoxPos = bgBoxPos;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgColorPos(int bgColorPos) {
        this.bgColorPos = bgColorPos;
    }

    public void setBgMusicName(String bgMusicName) {
        this.bgMusicName = bgMusicName;
    }

    public void setBgMusicPath(String bgMusicPath) {
        this.bgMusicPath = bgMusicPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setBgPos(int bgPos) {
        this.bgPos = bgPos;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorPos(int colorPos) {
        this.colorPos = colorPos;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFontPos(int fontPos) {
        this.fontPos = fontPos;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Stores any int, but the size list holds only three entries, so only 0 to 2 name an option.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
