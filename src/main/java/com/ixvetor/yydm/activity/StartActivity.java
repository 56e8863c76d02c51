/*
 * Entry screen that decides whether the privacy dialog stands between the user and
 * LauncherActivity. When PrivacyDialog.showPrivacy returns false, no dialog is needed, and this
 * screen opens LauncherActivity and finishes at once. Otherwise the listener decides: accepting
 * opens LauncherActivity and finishes, while onNegtiveClick only finishes, so nothing further
 * starts.
 */
package com.ixvetor.yydm.activity;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.view.PrivacyDialog;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        // Go straight on when the privacy dialog does not need to be shown
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }
        })) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
