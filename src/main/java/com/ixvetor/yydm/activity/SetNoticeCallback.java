/*
 * Ignores the result of the setNotice script PrivacyActivity runs; one shared instance serves
 * every call.
 */
package com.ixvetor.yydm.activity;

import android.webkit.ValueCallback;

final class SetNoticeCallback implements ValueCallback<String> {
    public static final SetNoticeCallback instance = new SetNoticeCallback();

    SetNoticeCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
