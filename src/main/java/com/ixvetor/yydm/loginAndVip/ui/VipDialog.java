/*
 * Shows a membership prompt that can't be cancelled, with three image buttons: watch an ad, buy,
 * or close. The static show entry point first asks UserManager whether the user is already a
 * member; if so, it reports onAlreadyVip to the listener and builds no dialog. Otherwise onCreate
 * inflates the layout, binds the buttons and wires their clicks, and each click handler ends by
 * dismissing the dialog.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.base.BaseAdActivity;
import com.ixvetor.yydm.user.UserManager;

/**
 * 会员弹框
 */
public class VipDialog extends Dialog {

    /**
     * When true, the watch-ad button is set to GONE, so it takes no layout space.
     */
    private final boolean hideShowAd;
    public VipDialogListener listener;
    private ImageView closeView;
    private ImageView buyView;
    private ImageView showAdView;

    public VipDialog(Context context, VipDialogListener listener, boolean hideShowAd) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.hideShowAd = hideShowAd;
    }

    private void initListeners() {
        showAdView.setOnClickListener(view -> onShowAdClick(view));
        buyView.setOnClickListener(view -> onBuyClick(view));
        closeView.setOnClickListener(view -> onCloseClick(view));
    }

    private void initViews() {
        buyView = findViewById(R.id.buy);
        showAdView = findViewById(R.id.showAd);
        closeView = findViewById(R.id.close);
        showAdView.setVisibility(hideShowAd ? View.GONE : View.VISIBLE);
    }

    // 看广告按钮点击处理
    private void onShowAdClick(View v) {
        if (listener != null) {
            listener.onShowAdClicked();
        }
        // Stores the current time in a static field on BaseAdActivity, after the listener has run
        // and whether or not a listener was given.
        BaseAdActivity.lastRewardTime = System.currentTimeMillis();
        dismiss();
    }

    // 购买按钮点击处理
    private void onBuyClick(View v) {
        // Logged-in users go straight to the purchase screen, and everyone else is sent to
        // registration first.
        if (UserManager.getInstance().isLoggedIn()) {
            getContext().startActivity(new Intent(getContext(), VipActivity.class));
        } else {
            RegisterActivity.startActivity(getContext(), true);
        }
        dismiss();
    }

    // 关闭按钮点击处理
    private void onCloseClick(View v) {
        dismiss();
    }

    public static void show(Context context, VipDialogListener listener, boolean hideShowAd) {
        // 判断是否是会员，如果是，则直接处理已经是会员的情况
        if (UserManager.getInstance().isVip()) {
            // The listener is called here without a null check, so it must be non-null whenever
            // the user is already a member.
            listener.onAlreadyVip();
        } else {
            // 否则展示对话框
            new VipDialog(context, listener, hideShowAd).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_vip);
        // With both flags off, outside taps and the back key do nothing, so the dialog closes only
        // through one of its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Views must be bound before listeners are attached, because initListeners dereferences
        // the fields that initViews fills.
        initViews();
        initListeners();
    }
}
