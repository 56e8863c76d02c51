/*
 * Callbacks VipDialog uses to report an ad request or an existing membership.
 */
package com.ixvetor.yydm.loginAndVip.ui;

public interface VipDialogListener {
    void onShowAdClicked();
    void onAlreadyVip();
}
