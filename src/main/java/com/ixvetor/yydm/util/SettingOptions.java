/*
 * Serves fixed option lists keyed by type code. getTextOptions covers codes 1 to 6 and
 * getBgOptions covers codes 7 to 11 and 18. Both getters fill every list on first use through
 * initOptions and afterwards return the same static lists, so a change a caller makes to a
 * returned list is seen by every later caller. List positions line up with the ranges noted on
 * BarrageModel's fields. measureTextWidth separately measures how wide a string draws at a given
 * sp size, laying CJK characters on their side.
 */
package com.ixvetor.yydm.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.entity.BgSettingChildModel;
import com.ixvetor.yydm.entity.TextSettingChildModel;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingOptions {
    /**
     * Each list is filled by initOptions and handed out directly, never copied. Once filled they
     * hold 3 effects, 8 colours, 3 sizes, 5 speeds, 8 fonts and 2 orientations.
     */
    private static final List<TextSettingChildModel> effectOptions = new ArrayList<>();
    private static final List<TextSettingChildModel> colorOptions = new ArrayList<>();
    private static final List<TextSettingChildModel> sizeOptions = new ArrayList<>();
    private static final List<TextSettingChildModel> speedOptions = new ArrayList<>();
    private static final List<TextSettingChildModel> fontOptions = new ArrayList<>();

    public static final List<Typeface> fonts = new ArrayList<>();

    private static final List<TextSettingChildModel> orientationOptions = new ArrayList<>();
    private static final List<BgSettingChildModel> colorBgOptions = new ArrayList<>();
    private static final List<BgSettingChildModel> imageBgOptions = new ArrayList<>();
    private static final List<BgSettingChildModel> gifBgOptions = new ArrayList<>();
    private static final List<BgSettingChildModel> styleBgOptions = new ArrayList<>();
    private static final List<BgSettingChildModel> customBgOptions = new ArrayList<>();
    private static final List<BgSettingChildModel> customGifBgOptions = new ArrayList<>();
    /**
     * Both getters check this flag. initOptions sets it only after every list has been filled.
     */
    private static boolean initialized = false;


    public interface Callback {
        void onResult();
    }

    /**
     * Returns the live list for codes 7, 8, 18, 9, 10 or 11. Any other code gets a fresh empty
     * list, so adding to that list has no lasting effect. For example, getBgOptions(18) returns
     * eleven entries, the first of which has 0 as its second resource id.
     */
    public static List<BgSettingChildModel> getBgOptions(int type) {
        if (!initialized) {
            initOptions();
        }
        switch (type) {
            case 7:
                return colorBgOptions;
            case 8:
                return imageBgOptions;
            case 18:
                return gifBgOptions;
            case 9:
                return styleBgOptions;
            case 10:
                return customBgOptions;
            case 11:
                return customGifBgOptions;
            default:
                break;
        }
        return new ArrayList<>();
    }

    /**
     * Codes 1 to 6 map to effect, text colour, size, speed, font and orientation. For example,
     * getTextOptions(4) gives five labels from 0.0x to 2x, and index 2 is 1x, which is
     * BarrageModel's default speed position.
     */
    public static List<TextSettingChildModel> getTextOptions(int type) {
        if (!initialized) {
            initOptions();
        }
        switch (type) {
            case 1:
                return effectOptions;
            case 2:
                return colorOptions;
            case 3:
                return sizeOptions;
            case 4:
                return speedOptions;
            case 5:
                return fontOptions;
            case 6:
                return orientationOptions;
            default:
                break;
        }
        return new ArrayList<>();
    }

    /**
     * Walks the string one code point at a time and adds each one's horizontal extent to a running
     * line width. It keeps and returns the largest width seen, in pixels. The paint's text size is
     * tx converted from sp to px, and a null str fails at toCharArray.
     */
    public static float measureTextWidth(String str, float tx) {
        float maxWidth = 0f;
        float lineWidth = 0f;
        char[] chars = str.toCharArray();
        Paint drawTextPaint = new Paint();
        drawTextPaint.setTextSize(SizeUtils.sp2px(tx));
        Paint.FontMetricsInt fm = drawTextPaint.getFontMetricsInt();
        // These are sized for the worst case of one line per char plus one. They hold the tallest
        // glyph height on each line and the index where each wrapped line starts.
        float[] spaceHeight = new float[chars.length + 1];
        int[] spaceStart = new int[chars.length + 1];
        int lineNum = 0;
        int j = 0;
        // i advances by j, the char count of the current code point, so a surrogate pair is
        // measured once as a single character.
        for (int i = 0; i < chars.length; i += j) {
            float currentWidth;
            int c = Character.codePointAt(chars, i);
            j = Character.charCount(c);
            float measuredTextHeight;
            boolean isCharCJK = isCjkCharacter(c);
            // CJK 字符竖排：宽高互换
            if (!isCharCJK) {
                measuredTextHeight = fm.descent - fm.ascent;
                currentWidth = drawTextPaint.measureText(chars, i, j);
            } else {
                measuredTextHeight = drawTextPaint.measureText(chars, i, j);
                currentWidth = (fm.descent - fm.ascent);
            }

            // xHalf is the width the current line would have with this character added.
            float xHalf = lineWidth + currentWidth;
            // A wrap happens only when that width passes Integer.MAX_VALUE after the first
            // character; below that, every character joins the current line. For example, a 7 px
            // 'a' followed by a CJK character with a 19 px line height gives 7, then 26.
            boolean xIsOutOfBounds = xHalf > Integer.MAX_VALUE && i > 0;
            // On a wrap, the finished line's width is folded into maxWidth and the new line starts
            // with only this character's width.
            if (xIsOutOfBounds) {
                if (maxWidth < lineWidth) {
                    maxWidth = lineWidth;
                }
                spaceStart[lineNum] = i - j;
                lineNum++;
                lineWidth = currentWidth;
            } else if (maxWidth < xHalf) {
                maxWidth = xHalf;
                lineWidth = maxWidth;
            } else {
                lineWidth = xHalf;
            }
            // Keeps the tallest glyph height seen so far on the current line.
            if (spaceHeight[lineNum] < measuredTextHeight) {
                spaceHeight[lineNum] = measuredTextHeight;

            }
        }
        //返回最大宽度
        return maxWidth;
    }

    /**
     * Appends every entry to every list, then marks the options initialized. It does not clear the
     * lists first, so a second call adds another copy of each entry. Each entry's type matches the
     * code a getter uses to return its list.
     */
    public static void initOptions() {

        // 背景选项

        colorBgOptions.add(new BgSettingChildModel(7, "", R.mipmap.ic_color_icon, "-1"));
        // Seven hex colours follow a first entry that has a different icon and the colour string
        // -1. Index 1 is #000000, which matches BarrageModel's default background colour position.
        colorBgOptions.add(new BgSettingChildModel(7, "", R.drawable.bg_base, "#000000"));
        colorBgOptions.add(new BgSettingChildModel(7, "", R.drawable.bg_base, "#ffffff"));
        colorBgOptions.add(new BgSettingChildModel(7, "", R.drawable.bg_base, "#e02020"));
        colorBgOptions.add(new BgSettingChildModel(7, "", R.drawable.bg_base, "#fa6400"));
        colorBgOptions.add(new BgSettingChildModel(7, "", R.drawable.bg_base, "#f7b500"));
        colorBgOptions.add(new BgSettingChildModel(7, "", R.drawable.bg_base, "#6dd400"));
        colorBgOptions.add(new BgSettingChildModel(7, "", R.drawable.bg_base, "#44d7b6"));

        // Each entry pairs a picture resource with a raw resource. The first entry uses 0 for the
        // second id, as do the first entries of the two lists below.
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_bos, 0));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_1, R.raw.video_1));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_2, R.raw.video_2));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_3, R.raw.video_3));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_4, R.raw.video_4));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_5, R.raw.video_5));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_6, R.raw.video_6));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_8, R.raw.video_8));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_9, R.raw.video_9));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_10, R.raw.video_10));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_12, R.raw.video_12));
        imageBgOptions.add(new BgSettingChildModel(8, R.mipmap.ic_bg_13, R.raw.video_13));

        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.ic_bg_bos, 0));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao01, R.mipmap.cjda01));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao02, R.mipmap.cjda02));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao03, R.mipmap.cjda03));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao04, R.mipmap.cjda04));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao05, R.mipmap.cjda05));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao06, R.mipmap.cjda06));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao07, R.mipmap.cjda07));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao08, R.mipmap.cjda08));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao09, R.mipmap.cjda09));
        gifBgOptions.add(new BgSettingChildModel(18, R.mipmap.cjxiao10, R.mipmap.cjda10));

        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.ic_bg_bos, 0));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao01, R.mipmap.bkda01));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao02, R.mipmap.bkda02));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao03, R.mipmap.bkda03));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao04, R.mipmap.bkda04));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao05, R.mipmap.bkda05));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao06, R.mipmap.bkda06));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao07, R.mipmap.bkda07));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao08, R.mipmap.bkda08));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao09, R.mipmap.bkda09));
        styleBgOptions.add(new BgSettingChildModel(9, R.mipmap.bkxiao10, R.mipmap.bkda10));

        // Each custom list holds one entry with 0 as its second resource id once initialization is
        // done.
        customBgOptions.add(new BgSettingChildModel(10, R.mipmap.ic_bg_custom_add, 0));
        customGifBgOptions.add(new BgSettingChildModel(11, R.mipmap.ic_bg_custom_add, 0));


        // 特效选项

        effectOptions.add(new TextSettingChildModel(1, "", R.drawable.bg_title_effect_1, ""));
        // The three effect entries, indices 0 to 2, differ only in their background resource.
        effectOptions.add(new TextSettingChildModel(1, "", R.drawable.bg_title_effect_2, ""));
        effectOptions.add(new TextSettingChildModel(1, "", R.drawable.bg_title_effect_3, ""));

        // 颜色选项

        colorOptions.add(new TextSettingChildModel(2, "", R.mipmap.ic_color_icon, "-1"));
        // These are the same eight colours as the background list, so index 2 is #ffffff, matching
        // BarrageModel's default text colour position of 2.
        colorOptions.add(new TextSettingChildModel(2, "", R.drawable.bg_base, "#000000"));
        colorOptions.add(new TextSettingChildModel(2, "", R.drawable.bg_base, "#ffffff"));
        colorOptions.add(new TextSettingChildModel(2, "", R.drawable.bg_base, "#e02020"));
        colorOptions.add(new TextSettingChildModel(2, "", R.drawable.bg_base, "#fa6400"));
        colorOptions.add(new TextSettingChildModel(2, "", R.drawable.bg_base, "#f7b500"));
        colorOptions.add(new TextSettingChildModel(2, "", R.drawable.bg_base, "#6dd400"));
        colorOptions.add(new TextSettingChildModel(2, "", R.drawable.bg_base, "#44d7b6"));

        // 大小选项

        sizeOptions.add(new TextSettingChildModel(3, "小", R.drawable.bg_title_default, ""));
        // The three labels sit at indices 0 to 2, matching the small, medium and large positions
        // on BarrageModel's size field.
        sizeOptions.add(new TextSettingChildModel(3, "中", R.drawable.bg_title_default, ""));
        sizeOptions.add(new TextSettingChildModel(3, "大", R.drawable.bg_title_default, ""));

        // 速度选项

        speedOptions.add(new TextSettingChildModel(4, "0.0x", R.drawable.bg_title_default, ""));
        // Index 2 is 1x, and the first entry 0.0x sits at position 0.
        speedOptions.add(new TextSettingChildModel(4, "0.5x", R.drawable.bg_title_default, ""));
        speedOptions.add(new TextSettingChildModel(4, "1x", R.drawable.bg_title_default, ""));
        speedOptions.add(new TextSettingChildModel(4, "1.5x", R.drawable.bg_title_default, ""));
        speedOptions.add(new TextSettingChildModel(4, "2x", R.drawable.bg_title_default, ""));

        // 字体选项

        fontOptions.add(new TextSettingChildModel(5, "", R.drawable.bg_title_default, ""));
        // The labels are font file names, in the same order as the font positions listed on
        // BarrageModel. Index 0 has an empty label, matching the default empty font.
        fontOptions.add(new TextSettingChildModel(5, "思源黑体.otf", R.drawable.bg_title_default, ""));
        fontOptions.add(new TextSettingChildModel(5, "包图小白体.ttf", R.drawable.bg_title_default, ""));
        fontOptions.add(new TextSettingChildModel(5, "DottedSongtiCircleRegular.otf", R.drawable.bg_title_default, ""));
        fontOptions.add(new TextSettingChildModel(5, "新愚公迷茫体.ttf", R.drawable.bg_title_default, ""));
        fontOptions.add(new TextSettingChildModel(5, "霞鹜文楷.ttf", R.drawable.bg_title_default, ""));
        fontOptions.add(new TextSettingChildModel(5, "沐瑶软笔手写体.ttf", R.drawable.bg_title_default, ""));
        fontOptions.add(new TextSettingChildModel(5, "令东齐伋体.ttf", R.drawable.bg_title_default, ""));

        // 方向选项

        orientationOptions.add(new TextSettingChildModel(6, "", R.drawable.bg_title_orientation_1, ""));
        // The two orientation entries differ only in their background resource.
        orientationOptions.add(new TextSettingChildModel(6, "", R.drawable.bg_title_orientation_2, ""));

        // Set last, so a getter skips initialization only once all lists are filled.
        initialized = true;
    }

    /**
     * Returns true for code points in the unified, compatibility and extension A ideograph blocks,
     * halfwidth and fullwidth forms, the three Hangul blocks, and the Japanese kana blocks. Later
     * ideograph extensions and CJK punctuation are not in these blocks, so they are measured
     * upright.
     */
    private static boolean isCjkCharacter(int c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                block == Character.UnicodeBlock.HANGUL_SYLLABLES ||
                block == Character.UnicodeBlock.HANGUL_JAMO ||
                block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO ||
                block == Character.UnicodeBlock.HIRAGANA ||
                block == Character.UnicodeBlock.KATAKANA ||  //日文字符
                block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS;
    }

}
