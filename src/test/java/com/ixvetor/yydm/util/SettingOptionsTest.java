package com.ixvetor.yydm.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import com.blankj.utilcode.util.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingOptionsTest {

    @Test
    public void measureTextWidthLaysCjkSideways() {
        Paint paint = new Paint();
        paint.setTextSize(SizeUtils.sp2px(50));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        assertEquals(paint.measureText("Go!"), SettingOptions.measureTextWidth("Go!", 50), 0.01);
        assertEquals(2 * (fm.descent - fm.ascent), SettingOptions.measureTextWidth("你好", 50), 0.01);
    }
}
