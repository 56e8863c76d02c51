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
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import h.i_2;
import h.x.d.j_2;

import java.util.HashMap;

import k.f.i.r;
import k.f.i.t;

public final class UserActivity extends BaseActivity {

    private androidx.activity.result.c<Intent> vipLauncher;

    private HashMap viewCache;

    private final void deleteAccount() {
        showLoading("");
        t request = r.p("api/delAccount");

        UserManager userManager = UserManager.getInstance();
        j_2.d(userManager, "UserManager.getInstance()");
        User user = userManager.getCurUser();
        j_2.d(user, "UserManager.getInstance().curUser");
        request.s("username", user.getUsername());
        request.s("appid", "YOUR_APP_ID");
        UserManager userManager2 = UserManager.getInstance();
        j_2.d(userManager2, "UserManager.getInstance()");
        User user2 = userManager2.getCurUser();
        j_2.d(user2, "UserManager.getInstance().curUser");
        request.s("password", user2.getPassword());
        ((f_2) request.b(AdConfigModel.class).g(h_2.c(this))).a(new g.a.a.e.c<AdConfigModel>() {
            @Override
            public final void a(AdConfigModel apiModel) {
                UserActivity.this.dismissLoading();
                j_2.d(apiModel, "apiModel");
                if (apiModel.getCode() == 200) {
                    UserManager.getInstance().logout();
                    org.greenrobot.eventbus.c.c().l(new UserEvent());
                    Toast.makeText(UserActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    UserActivity.this.finish();
                    return;
                }
                UserActivity.this.showTip((QMUITopBarLayout) UserActivity.this.findViewCached(ViewIds.topBar), "注销失败，请重试");
            }
        }, new g.a.a.e.c<Throwable>() {
            @Override
            public final void a(Throwable it) {
                UserActivity.this.dismissLoading();
                UserActivity.this.showTip((QMUITopBarLayout) UserActivity.this.findViewCached(ViewIds.topBar), "注销失败，请重试");
            }
        });
    }

    private final void showDeleteDialog() {
        new com.qmuiteam.qmui.widget.dialog.b.a(mContext).u("1.注销账号不是退出登录，注销后不可恢复。\n" + "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" + "3.因您注销账号造成的会员权益损失，由用户个人承担。")
                .c("取消", DismissDialogListener.INSTANCE)
                .c("注销", new com.qmuiteam.qmui.widget.dialog.c.b() {
                    @Override
                    public final void a(final com.qmuiteam.qmui.widget.dialog.b dialog, int index) {
                        dialog.dismiss();
                        UserActivity.this.deleteAccount();
                    }
                })
                .v();
    }

    private final void refreshUserInfo() {
        UserManager userManager = UserManager.getInstance();
        j_2.d(userManager, "UserManager.getInstance()");
        User user = userManager.getCurUser();
        j_2.d(user, "user");
        RelativeLayout changePassword;
        int visiblity;
        if (j_2.a("1", user.getLoginType())) {
            TextView username = (TextView) findViewCached(ViewIds.username);
            j_2.d(username, "username");
            username.setText(user.getUsername());
            TextView nick = (TextView) findViewCached(ViewIds.nick);
            j_2.d(nick, "nick");
            nick.setText(user.getUsername());
            changePassword = (RelativeLayout) findViewCached(ViewIds.changePassword);
            j_2.d(changePassword, "changePassword");
            visiblity = View.VISIBLE;
        } else {
            TextView username2 = (TextView) findViewCached(ViewIds.username);
            j_2.d(username2, "username");
            username2.setText(user.getNickName());
            TextView nick2 = (TextView) findViewCached(ViewIds.nick);
            j_2.d(nick2, "nick");
            nick2.setText(user.getNickName());
            changePassword = (RelativeLayout) findViewCached(ViewIds.changePassword);
            j_2.d(changePassword, "changePassword");
            visiblity = View.GONE;
        }
        changePassword.setVisibility(visiblity);
    }

    private final void refreshVipState() {
        UserManager userManager = UserManager.getInstance();
        j_2.d(userManager, "UserManager.getInstance()");
        User user = userManager.getCurUser();
        UserManager userManager2 = UserManager.getInstance();
        j_2.d(userManager2, "UserManager.getInstance()");
        if (userManager2.isVip()) {
            TextView continueVip = (TextView) findViewCached(ViewIds.continueVip);
            j_2.d(continueVip, "continueVip");
            continueVip.setVisibility(View.GONE);
            TextView vipState = (TextView) findViewCached(ViewIds.vipState);
            j_2.d(vipState, "vipState");
            vipState.setText("已开通会员");
            TextView vipType = (TextView) findViewCached(ViewIds.vipType);
            j_2.d(vipType, "vipType");
            j_2.d(user, "user");
            vipType.setText(VipTypeHelper.getVipTypeName(user.getVipType()));
            if (j_2.a("0", user.getVipType())) {
                TextView vipAvailableDays = (TextView) findViewCached(ViewIds.vipAvailableDays);
                j_2.d(vipAvailableDays, "vipAvailableDays");
                vipAvailableDays.setText("长期");
            } else {
                if (TextUtils.isEmpty(user.getVipDay())) {
                    RelativeLayout limitDayLayout = (RelativeLayout) findViewCached(ViewIds.limitDayLayout);
                    j_2.d(limitDayLayout, "limitDayLayout");
                    limitDayLayout.setVisibility(View.GONE);
                    return;
                }
                RelativeLayout limitDayLayout2 = (RelativeLayout) findViewCached(ViewIds.limitDayLayout);
                j_2.d(limitDayLayout2, "limitDayLayout");
                limitDayLayout2.setVisibility(View.VISIBLE);
                TextView vipAvailableDays2 = (TextView) findViewCached(ViewIds.vipAvailableDays);
                j_2.d(vipAvailableDays2, "vipAvailableDays");
                vipAvailableDays2.setText(user.getVipDay());
            }
        } else {
            TextView continueVip2 = (TextView) findViewCached(ViewIds.continueVip);
            j_2.d(continueVip2, "continueVip");
            continueVip2.setVisibility(View.VISIBLE);
            TextView vipState2 = (TextView) findViewCached(ViewIds.vipState);
            j_2.d(vipState2, "vipState");
            vipState2.setText("未开通会员");
            TextView vipType2 = (TextView) findViewCached(ViewIds.vipType);
            j_2.d(vipType2, "vipType");
            vipType2.setText("普通用户");
            TextView vipAvailableDays3 = (TextView) findViewCached(ViewIds.vipAvailableDays);
            j_2.d(vipAvailableDays3, "vipAvailableDays");
            vipAvailableDays3.setText("0");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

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
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).w("个人中心");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).r(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UserActivity.this.finish();
            }
        });
        vipLauncher = registerForActivityResult(new androidx.activity.result.f.c(), new androidx.activity.result.b<androidx.activity.result.a>() {
            @Override
            public final void onActivityResult(androidx.activity.result.a it) {
                j_2.d(it, "it");
                if (it.e() == Activity.RESULT_OK) {
                    UserActivity.this.refreshVipState();
                }
            }
        });
        refreshUserInfo();
        refreshVipState();

    }

    public final void userBtnClick(View view) {
        j_2.e(view, "view");
        if (j_2.a(view, (RelativeLayout) findViewCached(ViewIds.changePassword))) {
            org.jetbrains.anko.d.a.c(this, ChangePasswordActivity.class, new i_2[0]);
        } else if (j_2.a(view, (TextView) findViewCached(ViewIds.continueVip))) {
            if (vipLauncher != null) {
                vipLauncher.launch(new Intent(this, VipActivity.class));
            }
        } else if (j_2.a(view, (TextView) findViewCached(ViewIds.logout))) {
            UserManager.getInstance().logout();
            org.greenrobot.eventbus.c.c().l(new UserEvent());
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (j_2.a(view, (TextView) findViewCached(ViewIds.deleteAccount))) {
            showDeleteDialog();
        }
    }
}
