/*
 * Stand-in for LitePal 3.x (org.litepal.guolindev:core, not served here): org.litepal.LitePal.initialize.
 * The app keeps nothing in LitePal, so this only remembers the application context.
 */
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context appContext;

    private LitePal() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
