/*
 * Shows the signed-in user's profile and membership state and handles the profile actions:
 * changing the password, opening VipActivity for a result, logging out and deleting the account.
 * Every part reads the current user from UserManager. init fills both sections once, and the
 * activity-result callback refreshes only the VIP section. Logout and a successful deletion both
 * call UserManager.logout, post a UserEvent on the default EventBus, show a toast and close the
 * screen. View lookups go through findViewCached, which remembers each findViewById result by id.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.loginAndVip.model.AdConfigModel;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.UserEvent;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.user.VipTypeHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class UserActivity extends BaseActivity {

    /**
     * Assigned in init, so it stays null until init has run; userBtnClick checks for that before
     * launching.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> vipLauncher;

    /**
     * Maps view ids to the views found by findViewCached. It is created on the first lookup, and
     * because it is a raw map the int ids are stored as boxed Integer keys.
     */
    private HashMap viewCache;

    /**
     * Posts a deletion form carrying the current user's username, the app id and the password. The
     * results arrive through RxLife.toMain, so both callbacks run on the main thread, bound to
     * this activity's lifecycle.
     */
    private final void deleteAccount() {
        showLoading("");
        RxHttpFormParam request = RxHttp.postForm("api/delAccount");

        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        User user = userManager.getCurUser();
        Intrinsics.checkNotNullExpressionValue(user, "UserManager.getInstance().curUser");
        request.add("username", user.getUsername());
        request.add("appid", "YOUR_APP_ID");
        UserManager userManager2 = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager2, "UserManager.getInstance()");
        User user2 = userManager2.getCurUser();
        Intrinsics.checkNotNullExpressionValue(user2, "UserManager.getInstance().curUser");
        request.add("password", user2.getPassword());
        // The reply is parsed as AdConfigModel, and only its code is read.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<AdConfigModel>() {
            @Override
            public final void accept(AdConfigModel apiModel) {
                UserActivity.this.hideLoading();
                Intrinsics.checkNotNullExpressionValue(apiModel, "apiModel");
                // Only code 200 counts as success. Any other code, like a request error, leaves
                // the session untouched and shows the same retry tip.
                if (apiModel.getCode() == 200) {
                    // Same teardown as the logout button: clear the session, notify EventBus
                    // subscribers, show a toast and close the screen.
                    UserManager.getInstance().logout();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    UserActivity.this.finish();
                    return;
                }
                UserActivity.this.showErrorTip((QMUITopBarLayout) UserActivity.this.findViewCached(ViewIds.topBar), "注销失败，请重试");
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                UserActivity.this.hideLoading();
                UserActivity.this.showErrorTip((QMUITopBarLayout) UserActivity.this.findViewCached(ViewIds.topBar), "注销失败，请重试");
            }
        });
    }

    /**
     * A confirmation dialog whose title carries the deletion terms. The cancel action only
     * dismisses it; only the confirm action reaches deleteAccount.
     */
    private final void showDeleteDialog() {
        new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(mContext).setTitle("1.注销账号不是退出登录，注销后不可恢复。\n" + "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" + "3.因您注销账号造成的会员权益损失，由用户个人承担。")
                .addAction("取消", DismissDialogListener.INSTANCE)
                .addAction("注销", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(final com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
                        // The dialog closes before deleteAccount shows its loading state and sends
                        // the request.
                        dialog.dismiss();
                        UserActivity.this.deleteAccount();
                    }
                })
                .show();
    }

    /**
     * Fills both name fields and shows or hides the change-password row according to the login
     * type.
     */
    private final void refreshUserInfo() {
        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        User user = userManager.getCurUser();
        Intrinsics.checkNotNullExpressionValue(user, "user");
        RelativeLayout changePassword;
        int visiblity;
        // Login type "1" shows the username in both fields and offers a password change. Any other
        // value, null included, shows the nickname and hides the row.
        if (Intrinsics.areEqual("1", user.getLoginType())) {
            TextView username = (TextView) findViewCached(ViewIds.username);
            Intrinsics.checkNotNullExpressionValue(username, "username");
            username.setText(user.getUsername());
            TextView nick = (TextView) findViewCached(ViewIds.nick);
            Intrinsics.checkNotNullExpressionValue(nick, "nick");
            nick.setText(user.getUsername());
            changePassword = (RelativeLayout) findViewCached(ViewIds.changePassword);
            Intrinsics.checkNotNullExpressionValue(changePassword, "changePassword");
            visiblity = View.VISIBLE;
        } else {
            TextView username2 = (TextView) findViewCached(ViewIds.username);
            Intrinsics.checkNotNullExpressionValue(username2, "username");
            username2.setText(user.getNickName());
            TextView nick2 = (TextView) findViewCached(ViewIds.nick);
            Intrinsics.checkNotNullExpressionValue(nick2, "nick");
            nick2.setText(user.getNickName());
            changePassword = (RelativeLayout) findViewCached(ViewIds.changePassword);
            Intrinsics.checkNotNullExpressionValue(changePassword, "changePassword");
            visiblity = View.GONE;
        }
        // GONE rather than INVISIBLE, so the hidden row takes no layout space.
        changePassword.setVisibility(visiblity);
    }

    /**
     * Shows the membership section from UserManager.isVip together with the current user's VIP
     * type and day text.
     */
    private final void refreshVipState() {
        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        User user = userManager.getCurUser();
        UserManager userManager2 = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager2, "UserManager.getInstance()");
        if (userManager2.isVip()) {
            TextView continueVip = (TextView) findViewCached(ViewIds.continueVip);
            Intrinsics.checkNotNullExpressionValue(continueVip, "continueVip");
            continueVip.setVisibility(View.GONE);
            TextView vipState = (TextView) findViewCached(ViewIds.vipState);
            Intrinsics.checkNotNullExpressionValue(vipState, "vipState");
            vipState.setText("已开通会员");
            TextView vipType = (TextView) findViewCached(ViewIds.vipType);
            Intrinsics.checkNotNullExpressionValue(vipType, "vipType");
            Intrinsics.checkNotNullExpressionValue(user, "user");
            vipType.setText(VipTypeHelper.getVipTypeName(user.getVipType()));
            // VIP type "0" gets a fixed long-term label instead of a day count.
            if (Intrinsics.areEqual("0", user.getVipType())) {
                TextView vipAvailableDays = (TextView) findViewCached(ViewIds.vipAvailableDays);
                Intrinsics.checkNotNullExpressionValue(vipAvailableDays, "vipAvailableDays");
                vipAvailableDays.setText("长期");
            } else {
                // An empty or null day string hides the whole limit-day row and returns early.
                // Otherwise the row is made visible again, because an earlier call may have hidden
                // it.
                if (TextUtils.isEmpty(user.getVipDay())) {
                    RelativeLayout limitDayLayout = (RelativeLayout) findViewCached(ViewIds.limitDayLayout);
                    Intrinsics.checkNotNullExpressionValue(limitDayLayout, "limitDayLayout");
                    limitDayLayout.setVisibility(View.GONE);
                    return;
                }
                RelativeLayout limitDayLayout2 = (RelativeLayout) findViewCached(ViewIds.limitDayLayout);
                Intrinsics.checkNotNullExpressionValue(limitDayLayout2, "limitDayLayout");
                limitDayLayout2.setVisibility(View.VISIBLE);
                TextView vipAvailableDays2 = (TextView) findViewCached(ViewIds.vipAvailableDays);
                Intrinsics.checkNotNullExpressionValue(vipAvailableDays2, "vipAvailableDays");
                vipAvailableDays2.setText(user.getVipDay());
            }
        } else {
            // The non-VIP state sets every field: it shows the continue button, sets the
            // plain-user label and sets the days to "0".
            TextView continueVip2 = (TextView) findViewCached(ViewIds.continueVip);
            Intrinsics.checkNotNullExpressionValue(continueVip2, "continueVip");
            continueVip2.setVisibility(View.VISIBLE);
            TextView vipState2 = (TextView) findViewCached(ViewIds.vipState);
            Intrinsics.checkNotNullExpressionValue(vipState2, "vipState");
            vipState2.setText("未开通会员");
            TextView vipType2 = (TextView) findViewCached(ViewIds.vipType);
            Intrinsics.checkNotNullExpressionValue(vipType2, "vipType");
            vipType2.setText("普通用户");
            TextView vipAvailableDays3 = (TextView) findViewCached(ViewIds.vipAvailableDays);
            Intrinsics.checkNotNullExpressionValue(vipAvailableDays3, "vipAvailableDays");
            vipAvailableDays3.setText("0");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    /**
     * On the first call for an id this runs findViewById and stores the result; later calls return
     * the stored view. An id with no view stores null, so it is looked up again on the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UserActivity.this.finish();
            }
        });
        // AndroidX requires a result launcher to be registered before the activity is STARTED, so
        // it is registered here rather than on click.
        vipLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
            @Override
            public final void onActivityResult(androidx.activity.result.ActivityResult it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Only RESULT_OK refreshes the membership section; a cancelled purchase leaves the
                // shown state as it was, and the name fields are never refreshed here.
                if (it.getResultCode() == Activity.RESULT_OK) {
                    UserActivity.this.refreshVipState();
                }
            }
        });
        // Both sections are filled from the user UserManager holds at this moment.
        refreshUserInfo();
        refreshVipState();

    }

    /**
     * A single click handler for several views. It compares the clicked view with each cached view
     * in turn, and a view that matches none of them is ignored.
     */
    public final void userBtnClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (Intrinsics.areEqual(view, (RelativeLayout) findViewCached(ViewIds.changePassword))) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, ChangePasswordActivity.class, new Pair[0]);
        } else if (Intrinsics.areEqual(view, (TextView) findViewCached(ViewIds.continueVip))) {
            // vipLauncher is null only when init has not yet run.
            if (vipLauncher != null) {
                vipLauncher.launch(new Intent(this, VipActivity.class));
            }
        } else if (Intrinsics.areEqual(view, (TextView) findViewCached(ViewIds.logout))) {
            // A local logout only; unlike deleteAccount, it sends no server request.
            UserManager.getInstance().logout();
            org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (Intrinsics.areEqual(view, (TextView) findViewCached(ViewIds.deleteAccount))) {
            // Deletion is reached only through the confirmation dialog.
            showDeleteDialog();
        }
    }
}
