/*
 * Reads the screen's width and height in pixels from the context's display metrics and converts
 * pixels to dp by dividing by the display density.
 */
package com.ixvetor.yydm.base;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and px/dp conversion, as the splash ad request needs them. */
public class ScreenUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen at density 3.0 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
