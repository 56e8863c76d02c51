/*
 * Ignores the result of the setqq script PrivacyActivity runs; one shared instance serves every
 * call.
 */
package com.ixvetor.yydm.activity;

import android.webkit.ValueCallback;

final class SetQqCallback implements ValueCallback<String> {
    public static final SetQqCallback instance = new SetQqCallback();

    SetQqCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
