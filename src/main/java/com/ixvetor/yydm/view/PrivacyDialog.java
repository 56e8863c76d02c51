/*
 * A dialog opened through showPrivacy, which skips it once PRIVACY_AGREED is stored in the default
 * SharedPreferences. The two text links start PrivacyActivity with 0 or 1 and keep the dialog
 * open. Agree stores the flag, dismisses the dialog and calls onPositiveClick. Disagree dismisses
 * it and calls onNegtiveClick without storing anything, so the next showPrivacy call shows it
 * again.
 */
package com.ixvetor.yydm.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.activity.PrivacyActivity;

/** The first-start privacy dialog; agreeing is remembered so it is shown until the user agrees. */
public class PrivacyDialog extends Dialog {

    private static final String KEY_AGREED = "PRIVACY_AGREED";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Private: instances come only from showPrivacy, which checks the flag first.
     */
    private PrivacyDialog(final Activity activity, final OnClickBottomListener listener) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_privacy);
        // The back key and outside touches do not close it; its buttons dismiss it.
        setCancelable(false);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.start(activity, 0);
            }
        });
        findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.start(activity, 1);
            }
        });
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before the listener runs, so anything the listener starts already sees the
                // agreement.
                SPUtils.getInstance().put(KEY_AGREED, true);
                dismiss();
                listener.onPositiveClick();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onNegtiveClick();
            }
        });
    }

    /** Shows the dialog unless the user agreed before; returns whether it showed. */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        if (SPUtils.getInstance().getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }
}
