/*
 * Ignores the result of the textModify script PrivacyActivity runs; one shared instance serves
 * every call.
 */
package com.ixvetor.yydm.activity;

import android.webkit.ValueCallback;

final class TextModifyCallback implements ValueCallback<String> {
    public static final TextModifyCallback instance = new TextModifyCallback();

    TextModifyCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
