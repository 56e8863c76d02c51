/*
 * Drives a login screen. init wires a back button on the top bar and reads an isBuy flag from the
 * launching intent, and loginBtnClick handles taps on the password visibility toggle, the login
 * button, the agreement checkbox row and the two policy links. A login tap runs attemptLogin,
 * which checks for a non-empty account, a non-empty password and a selected agreement checkbox, in
 * that order, before doLogin posts a form request. On a response code of 200 the returned user is
 * saved through UserManager, a UserEvent is posted on the default EventBus, and the screen
 * finishes with RESULT_OK; other outcomes show an error tip anchored on the agreement row. Every
 * handler fetches its views through findViewCached and its shared map.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import android.app.Application;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetor.yydm.App;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.activity.PrivacyActivity;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.util.PasswordCrypto;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.loginAndVip.model.ApiModel;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class LoginActivity extends BaseActivity {

    /**
     * Read once in init from the "isBuy" intent extra, default false; after a successful login it
     * decides whether a user whose getIsVip() is 0 is sent on to VipActivity.
     */
    private boolean isBuy;
    /**
     * Raw map from view id to view, created lazily by findViewCached and filled on the first
     * lookup of each id.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected boolean needsTopBar() {
        return true;
    }

    // Looks up a view by id once and caches it for later calls.
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The top bar alpha of 0 hides the bar's bottom divider.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar))
                .addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        LoginActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setBottomDividerAlpha(0);

        isBuy = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Compares v against each cached view in turn and does nothing for any other view, so each new
     * clickable view needs its own branch here.
     */
    public final void loginBtnClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (Intrinsics.areEqual(v, (QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp))) {
            ImageButton passwordOp = (QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp);
            Intrinsics.checkNotNullExpressionValue(passwordOp, "passwordOp");
            // Flips the toggle's selected state first; the branches below read the new state, so
            // selected means the password is now shown as plain text.
            passwordOp.setSelected(!((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).isSelected());
            ImageButton passwordToggle = (QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp);
            Intrinsics.checkNotNullExpressionValue(passwordToggle, "passwordOp");
            EditText passwordField;
            if (passwordToggle.isSelected()) {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                passwordField = (EditText) findViewCached(ViewIds.et_password);
                Intrinsics.checkNotNullExpressionValue(passwordField, "et_password");
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                passwordField = (EditText) findViewCached(ViewIds.et_password);
                Intrinsics.checkNotNullExpressionValue(passwordField, "et_password");
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            ((EditText) findViewCached(ViewIds.et_password)).setSelection(((EditText) findViewCached(ViewIds.et_password)).length());
        } else if (Intrinsics.areEqual(v, (QMUIAlphaImageButton) findViewCached(ViewIds.loginButton))) {
            attemptLogin();
        } else if (Intrinsics.areEqual(v, (LinearLayout) findViewCached(ViewIds.agreeLayout))) {
            ImageView agree = (ImageView) findViewCached(ViewIds.agree);
            Intrinsics.checkNotNullExpressionValue(agree, "agree");
            // This selected state is what attemptLogin checks; the image swap below only shows it.
            agree.setSelected(!((ImageView) findViewCached(ViewIds.agree)).isSelected());
            ImageView agreeView = (ImageView) findViewCached(ViewIds.agree);
            Intrinsics.checkNotNullExpressionValue(agreeView, "agree");
            boolean selected = agreeView.isSelected();
            ((ImageView) findViewCached(ViewIds.agree)).setImageResource(selected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else if (Intrinsics.areEqual(v, (TextView) findViewCached(ViewIds.privacyPolicyText))) {
            // Argument 0 goes with the privacy policy text and 1 with the user agreement text,
            // matching the view each branch tests.
            PrivacyActivity.start(this, 0);
        } else if (Intrinsics.areEqual(v, (TextView) findViewCached(ViewIds.userAgreementText))) {
            PrivacyActivity.start(this, 1);
        }

    }

    /**
     * Checks stop at the first failure: an empty account shows one tip and the password is not
     * read. Text is not trimmed, so a single space counts as input.
     */
    private final void attemptLogin() {
        EditText etAccount = (EditText) findViewCached(ViewIds.et_account);
        Intrinsics.checkNotNullExpressionValue(etAccount, "et_account");
        String account = etAccount.getText().toString();
        if (account.length() == 0) {
            showInfoTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "请输入账号");
        } else {
            EditText etPassword = (EditText) findViewCached(ViewIds.et_password);
            Intrinsics.checkNotNullExpressionValue(etPassword, "et_password");
            String password = etPassword.getText().toString();
            if (password.length() == 0) {
                showInfoTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "请输入密码");
            } else {
                ImageView agree = (ImageView) findViewCached(ViewIds.agree);
                Intrinsics.checkNotNull(agree);
                if (agree.isSelected()) {
                    doLogin(account, password);
                } else {
                    showInfoTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "请阅读并勾选用户协议");
                }
            }
        }
    }

    /**
     * Shows a loading indicator that both subscriber callbacks hide, then posts the app id,
     * account, encrypted password and package name as form fields to api/dologin.
     */
    private final void doLogin(final String account, final String rawPassword) {
        showLoading("正在登录...");
        // The typed password is used only as input here; the returned value is both sent and later
        // stored on the user.
        final String password = PasswordCrypto.encrypt(rawPassword);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", account);
        request.add("pwd", password);
        Application context = App.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "App.getContext()");
        String packageName = context.getPackageName();
        request.add("packageName", packageName);
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle, which is why the consumers below can touch views directly.
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel it) {
                hideLoading();
                Intrinsics.checkNotNullExpressionValue(it, "apiModel");
                // Only code 200 counts as success; any other code shows the server message, or a
                // generic network tip when that message is null or empty.
                if (it.getCode() == 200) {
                    Toast toast = Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
                    toast.show();
                    User user = it.getObj();
                    Intrinsics.checkNotNullExpressionValue(user, "user");
                    // Replaces the returned user's password with the encrypted value before
                    // saving, so the stored user carries what was sent.
                    user.setPassword(password);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    // Example: launched with isBuy true and a user whose getIsVip() is 0, the VIP
                    // screen opens; it is started before finish, and RESULT_OK is still set for
                    // the caller.
                    if (isBuy && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                    }

                    setResult(RESULT_OK);
                    finish();
                } else if (TextUtils.isEmpty(it.getMsg())) {
                    showErrorTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                } else {
                    showErrorTip((LinearLayout) findViewCached(ViewIds.agreeLayout), it.getMsg());
                }

            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // Request or parsing errors land here and show a fixed failure tip; the activity
                // stays open so the user can try again.
                hideLoading();
                showErrorTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

}
