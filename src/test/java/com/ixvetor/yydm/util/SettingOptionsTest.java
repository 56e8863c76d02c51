package com.ixvetor.yydm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.entity.BgSettingChildModel;
import com.ixvetor.yydm.entity.TextSettingChildModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingOptionsTest {

    /**
     * Waits for App's option-loading thread. Each test's App adds the rows again to the static lists, so a list
     * holds its rows once per App started in this JVM (in the app's own process, once).
     */
    public static void awaitAppOptions() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("com.ixvetor.yydm.App")) {
                    thread.join();
                }
            }
        }
    }

    /** The list's first n rows, after checking that the rest repeat them. */
    static <T> List<T> rows(List<T> options, int n, Function<T, Object> key) {
        assertEquals(0, options.size() % n);
        for (int i = n; i < options.size(); i++) {
            assertEquals(key.apply(options.get(i % n)), key.apply(options.get(i)));
        }
        return options.subList(0, n);
    }

    @Test
    public void optionListsHoldTheRowsOfEachGroup() throws Exception {
        awaitAppOptions();
        int[] textSizes = {3, 8, 3, 5, 8, 2};
        for (int type = 1; type <= 6; type++) {
            for (TextSettingChildModel option : SettingOptions.getTextOptions(type)) {
                assertEquals(type, option.getType());
            }
        }
        Function<TextSettingChildModel, Object> text = o -> o.getText() + o.getColor() + o.getBgId();
        assertEquals(Arrays.asList("", "", ""), names(rows(SettingOptions.getTextOptions(1), 3, text)));
        assertEquals(Arrays.asList("小", "中", "大"), names(rows(SettingOptions.getTextOptions(3), 3, text)));
        assertEquals(Arrays.asList("0.0x", "0.5x", "1x", "1.5x", "2x"), names(rows(SettingOptions.getTextOptions(4), 5, text)));
        rows(SettingOptions.getTextOptions(6), 2, text);
        // colours: the picker first, then the same presets for text and background
        List<TextSettingChildModel> textColours = rows(SettingOptions.getTextOptions(2), 8, text);
        Function<BgSettingChildModel, Object> bg = o -> o.getType() + o.getText() + o.getColor() + o.getBgId() + o.getBgGifId();
        List<BgSettingChildModel> bgColours = rows(SettingOptions.getBgOptions(7), 8, bg);
        assertEquals("-1", textColours.get(0).getColor());
        assertEquals(R.mipmap.ic_color_icon, bgColours.get(0).getBgId());
        for (int i = 1; i < 8; i++) {
            assertEquals(textColours.get(i).getColor(), bgColours.get(i).getColor());
            Color.parseColor(bgColours.get(i).getColor());
        }
        // fonts: the default, then files in assets/fonts
        List<TextSettingChildModel> fonts = rows(SettingOptions.getTextOptions(5), 8, text);
        assertEquals("", fonts.get(0).getText());
        for (int i = 1; i < 8; i++) {
            Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "fonts/" + fonts.get(i).getText());
        }
        // backgrounds: "none" first, then distinct clips and pictures
        int[] bgTypes = {8, 18, 9};
        int[] bgSizes = {12, 11, 11};
        for (int i = 0; i < 3; i++) {
            Set<Integer> shown = new HashSet<>();
            for (BgSettingChildModel option : rows(SettingOptions.getBgOptions(bgTypes[i]), bgSizes[i], bg)) {
                assertEquals(bgTypes[i], option.getType());
                shown.add(option.getBgGifId());
            }
            assertTrue(shown.contains(0));
            assertEquals(bgSizes[i], shown.size());
            assertEquals(0, SettingOptions.getBgOptions(bgTypes[i]).get(0).getBgGifId());
        }
        assertEquals(R.raw.video_13, SettingOptions.getBgOptions(8).get(11).getBgGifId());
        // own pictures and music start with "add"; other types give a new empty list each time
        assertEquals(R.mipmap.ic_bg_custom_add, SettingOptions.getBgOptions(10).get(0).getBgId());
        assertEquals(R.mipmap.ic_bg_custom_add, SettingOptions.getBgOptions(11).get(0).getBgId());
        assertTrue(SettingOptions.getTextOptions(0).isEmpty());
        assertNotSame(SettingOptions.getBgOptions(12), SettingOptions.getBgOptions(12));
    }

    static List<String> names(List<TextSettingChildModel> options) {
        List<String> names = new ArrayList<>();
        for (TextSettingChildModel option : options) {
            names.add(option.getText());
        }
        return names;
    }

    @Test
    public void measureTextWidthLaysCjkSideways() {
        Paint paint = new Paint();
        paint.setTextSize(SizeUtils.sp2px(50));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float height = fm.descent - fm.ascent;
        assertEquals(0f, SettingOptions.measureTextWidth("", 50), 0);
        assertEquals(paint.measureText("Go!"), SettingOptions.measureTextWidth("Go!", 50), 0.01);
        assertEquals(2 * height, SettingOptions.measureTextWidth("你好", 50), 0.01);
        assertEquals(3 * height, SettingOptions.measureTextWidth("カ한Ａ", 50), 0.01);
        assertEquals(height + paint.measureText("a"), SettingOptions.measureTextWidth("弹a", 50), 0.01);
        assertEquals(paint.measureText("\uD83D\uDE00"), SettingOptions.measureTextWidth("\uD83D\uDE00", 50), 0.01);
        assertTrue(height != paint.measureText("a"));
    }
}
