/*
 * Ignores the result of the setVipContent script PrivacyActivity runs; one shared instance serves
 * every call.
 */
package com.ixvetor.yydm.activity;

import android.webkit.ValueCallback;

final class SetVipContentCallback implements ValueCallback<String> {
    public static final SetVipContentCallback instance = new SetVipContentCallback();

    SetVipContentCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
