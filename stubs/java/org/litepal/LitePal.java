/*
 * Stand-in for LitePal 3.x (org.litepal.guolindev:core, not served here): org.litepal.LitePal.initialize.
 * The app keeps nothing in LitePal, so this does nothing.
 */
package org.litepal;

import android.content.Context;

public final class LitePal {

    private LitePal() {
    }

    /**
     * LitePal's initialize keeps the context for later database use; this stub keeps nothing.
     */
    public static void initialize(Context context) {
    }
}
