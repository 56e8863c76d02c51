/*
 * Ignores the result of the setCompany script PrivacyActivity runs; one shared instance serves
 * every call.
 */
package com.ixvetor.yydm.activity;

import android.webkit.ValueCallback;

final class SetCompanyCallback implements ValueCallback<String> {
    public static final SetCompanyCallback instance = new SetCompanyCallback();

    SetCompanyCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
