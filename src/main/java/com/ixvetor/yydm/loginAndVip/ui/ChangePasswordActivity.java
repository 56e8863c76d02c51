package com.ixvetor.yydm.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.loginAndVip.model.ApiModel;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.util.PasswordCrypto;
import com.ixvetor.yydm.util.UserManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import java.util.HashMap;

import k.f.i.r;
import k.f.i.t;

public final class ChangePasswordActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).w("修改密码");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).r(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangePasswordActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) this.findCachedView(ViewIds.top_bar)).g(0);
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangePasswordActivity.this.validateAndSubmit();
            }
        });
    }

    private final void validateAndSubmit() {
        EditText oldPasswordView = (EditText) this.findCachedView(ViewIds.et_password);
        String oldPassword = oldPasswordView.getText().toString();
        QMUITopBarLayout topBar;
        if (TextUtils.isEmpty(oldPassword)) {
            topBar = (QMUITopBarLayout) this.findCachedView(
                    ViewIds.top_bar);
            this.showNormalTip(topBar, "请输入旧密码");
        } else {
            EditText newPasswordView = (EditText) this.findCachedView(ViewIds.et_password1);
            String newPassword = newPasswordView.getText().toString();
            if (TextUtils.isEmpty(newPassword)) {
                topBar = (QMUITopBarLayout) this.findCachedView(
                        ViewIds.top_bar);
                this.showNormalTip(topBar, "请输入新密码");
            } else if (newPassword.length() < 6) {
                topBar = (QMUITopBarLayout) this.findCachedView(
                        ViewIds.top_bar);
                this.showNormalTip(topBar, "新密码的长度不能少于6个字符");
            } else {
                EditText confirmPasswordView = (EditText) this.findCachedView(ViewIds.et_password2);
                String password2 = confirmPasswordView.getText().toString();
                if (!password2.equals(newPassword)) {
                    topBar = (QMUITopBarLayout) this.findCachedView(
                            ViewIds.top_bar);
                    this.showNormalTip(topBar, "密码不一致");
                } else {
                    this.update(oldPassword, newPassword);
                }
            }
        }

    }

    private final void update(String oldPassword, final String newPassword) {
        this.showWaiting("请稍后...");
        final String newPwdFinal = PasswordCrypto.encrypt(newPassword);
        t requester = r.p("api/updatePsw");
        requester.s("appid", "YOUR_APP_ID");
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getCurUser();
        requester.s("username", user.getUsername());
        requester.s("oldPsw", PasswordCrypto.encrypt(oldPassword));
        requester.s("newPsw", newPwdFinal);
        ((f_2) requester.b(ApiModel.class).g(h_2.c(this))).a((new g.a.a.e.c<ApiModel>() {
            @Override
            public final void a(ApiModel apiModel) {
                ChangePasswordActivity.this.hideWaiting();
                if (apiModel.getCode() == 200) {
                    Toast toast = Toast.makeText(ChangePasswordActivity.this, "密码修改成功", 0);
                    toast.show();

                    User user = apiModel.getObj();
                    user.setPassword(newPwdFinal);
                    UserManager.getInstance().saveUser(user);
                    ChangePasswordActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    ChangePasswordActivity activity = ChangePasswordActivity.this;
                    QMUITopBarLayout topBar = (QMUITopBarLayout) activity.findCachedView(
                            ViewIds.top_bar);
                    activity.showErrorTip(topBar, "网络异常，请重试！");
                } else {
                    ChangePasswordActivity activity = ChangePasswordActivity.this;
                    QMUITopBarLayout topBar = (QMUITopBarLayout) activity.findCachedView(
                            ViewIds.top_bar);
                    activity.showErrorTip(topBar, apiModel.getMsg());
                }

            }
        }), (new g.a.a.e.c<Throwable>() {
            @Override
            public final void a(Throwable throwable) {
                ChangePasswordActivity.this.hideWaiting();
                ChangePasswordActivity activity = ChangePasswordActivity.this;
                QMUITopBarLayout topBar = (QMUITopBarLayout) activity.findCachedView(
                        ViewIds.top_bar);
                activity.showErrorTip(topBar, "密码修改失败");
            }
        }));
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View viewById = this.findViewById(id);
            this.viewCache.put(id, viewById);
            return viewById;
        } else {
            return cachedView;
        }
    }
}
