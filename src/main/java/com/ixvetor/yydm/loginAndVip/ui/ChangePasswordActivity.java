/*
 * Changes the current user's password. init wires the top bar's back button and the confirm
 * button, and a confirm click runs validateAndSubmit. That method checks the three input fields
 * and only then calls update. update posts the username and both encrypted passwords as a form. On
 * a 200 reply it saves the returned user with the encrypted new password and closes the screen;
 * otherwise it shows an error tip. Every view lookup goes through findCachedView, which keeps each
 * found view in a map shared by all methods.
 */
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
import com.ixvetor.yydm.user.UserManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class ChangePasswordActivity extends BaseActivity {
    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
    }

    /**
     * Sets the title, adds a back button that finishes the activity and hides the bar's bottom
     * divider. A confirm click goes to validateAndSubmit.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).setTitle("修改密码");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangePasswordActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).setBottomDividerAlpha(0);
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangePasswordActivity.this.validateAndSubmit();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a tip on the top bar.
     * The failures are: empty old password, empty new password, a new password under 6 characters,
     * or a confirmation that differs. For example, a new password "abc12" (5 chars) never reaches
     * the confirmation check, while "abc123" with confirmation "abc124" stops at the mismatch. The
     * old password's length is never checked.
     */
    private final void validateAndSubmit() {
        EditText oldPasswordView = (EditText) this.findCachedView(ViewIds.et_password);
        String oldPassword = oldPasswordView.getText().toString();
        QMUITopBarLayout topBar;
        if (TextUtils.isEmpty(oldPassword)) {
            topBar = (QMUITopBarLayout) this.findCachedView(
                    ViewIds.topBar);
            this.showInfoTip(topBar, "请输入旧密码");
        } else {
            EditText newPasswordView = (EditText) this.findCachedView(ViewIds.et_password1);
            String newPassword = newPasswordView.getText().toString();
            if (TextUtils.isEmpty(newPassword)) {
                topBar = (QMUITopBarLayout) this.findCachedView(
                        ViewIds.topBar);
                this.showInfoTip(topBar, "请输入新密码");
            } else if (newPassword.length() < 6) {
                topBar = (QMUITopBarLayout) this.findCachedView(
                        ViewIds.topBar);
                this.showInfoTip(topBar, "新密码的长度不能少于6个字符");
            } else {
                EditText confirmPasswordView = (EditText) this.findCachedView(ViewIds.et_password2);
                String password2 = confirmPasswordView.getText().toString();
                if (!password2.equals(newPassword)) {
                    topBar = (QMUITopBarLayout) this.findCachedView(
                            ViewIds.topBar);
                    this.showInfoTip(topBar, "密码不一致");
                } else {
                    this.update(oldPassword, newPassword);
                }
            }
        }

    }

    /**
     * Shows a loading indicator, then builds the form. The encrypted new password is computed
     * once, so the value sent as newPsw is the same one stored after success.
     */
    private final void update(String oldPassword, final String newPassword) {
        this.showLoading("请稍后...");
        final String newPwdFinal = PasswordCrypto.encrypt(newPassword);
        RxHttpFormParam requester = RxHttp.postForm("api/updatePsw");
        requester.add("appid", "YOUR_APP_ID");
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getCurUser();
        requester.add("username", user.getUsername());
        requester.add("oldPsw", PasswordCrypto.encrypt(oldPassword));
        requester.add("newPsw", newPwdFinal);
        // RxLife.toMain delivers the reply on the main thread, bound to this activity's lifecycle.
        // Both the success and error paths hide the loading indicator first.
        requester.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe((new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                ChangePasswordActivity.this.hideLoading();
                // Only code 200 counts as success. Any other code shows the server message, or a
                // generic network tip when that message is empty or null.
                if (apiModel.getCode() == 200) {
                    Toast toast = Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT);
                    toast.show();

                    // The returned user replaces the saved one, but first its password is set to
                    // the encrypted value sent as newPsw.
                    User user = apiModel.getObj();
                    user.setPassword(newPwdFinal);
                    UserManager.getInstance().saveUser(user);
                    ChangePasswordActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    ChangePasswordActivity activity = ChangePasswordActivity.this;
                    QMUITopBarLayout topBar = (QMUITopBarLayout) activity.findCachedView(
                            ViewIds.topBar);
                    activity.showErrorTip(topBar, "网络异常，请重试！");
                } else {
                    ChangePasswordActivity activity = ChangePasswordActivity.this;
                    QMUITopBarLayout topBar = (QMUITopBarLayout) activity.findCachedView(
                            ViewIds.topBar);
                    activity.showErrorTip(topBar, apiModel.getMsg());
                }

            }
        }), (new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // Request or parse failures end here with a fixed failure tip, and the screen
                // stays open so the user can try again.
                ChangePasswordActivity.this.hideLoading();
                ChangePasswordActivity activity = ChangePasswordActivity.this;
                QMUITopBarLayout topBar = (QMUITopBarLayout) activity.findCachedView(
                        ViewIds.topBar);
                activity.showErrorTip(topBar, "密码修改失败");
            }
        }));
    }

    /**
     * A miss calls findViewById and stores the result, and a hit returns the stored view. A null
     * result is stored too, but it reads back as a miss, so findViewById runs again on the next
     * call for that id.
     */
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
