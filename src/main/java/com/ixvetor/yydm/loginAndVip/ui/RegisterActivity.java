/*
 * Runs the sign-up screen. A typed account and password pass local checks and are posted as a
 * register form. On success the returned user is stored, a UserEvent is broadcast and the screen
 * closes. A WeChat path trades an authorization code for a token, then for a profile, and
 * registers the openid as both username and password. If the server reports that the account
 * exists, it falls back to a login. Views are found through a per-activity id cache. The isBuy
 * flag from the launching intent decides whether a non-VIP user is sent to VipActivity after any
 * success.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetor.yydm.App;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.activity.PrivacyActivity;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.loginAndVip.model.ApiModel;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.UserEvent;
import com.ixvetor.yydm.loginAndVip.wechatpay.WechatLoginModel;
import com.ixvetor.yydm.loginAndVip.wechatpay.WechatUserInfo;
import com.ixvetor.yydm.util.PasswordCrypto;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.user.WechatAuthHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.Arrays;
import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * Screen that creates an account locally or through WeChat. Every successful path ends by saving
 * the user, posting UserEvent and finishing.
 */
public final class RegisterActivity extends BaseActivity {
    /**
     * Shared launcher instance, so callers can start the screen with the isBuy extra without
     * building the intent themselves.
     */
    public static final Companion companion = new Companion();
    /**
     * Lazily created map from view id to the View found for it. It is filled only through
     * _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * True when the screen was opened as part of a purchase flow. It is read from the intent in
     * init and forwarded to LoginActivity. After a successful sign-up or login it decides whether
     * VipActivity is opened.
     */
    private boolean isBuy;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts RegisterActivity with the boolean extra "isBuy". A null context is ignored rather
         * than raising.
         */
        public final void startActivity(Context context, boolean isBuy) {
            if (context != null) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", Boolean.valueOf(isBuy))});
            }
        }
    }

    /**
     * Static shortcut that delegates to the companion, so Java callers need no companion
     * reference.
     */
    public static final void startActivity(Context context, boolean isBuy) {
        companion.startActivity(context, isBuy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * Returns the view for an id, calling findViewById only on a cache miss. A missing id stores
     * null, and the next call treats that as a miss and looks it up again. Example: the first call
     * for agreeLayout searches the hierarchy, and later calls return the stored LinearLayout.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A null entry and an absent key are handled the same way, so views that appear later can
        // still be found.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Wires the top bar (back button, divider, password-login button), registers the result
     * launcher and the WeChat app id, and reads isBuy from the intent.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setBottomDividerAlpha(0);
        // The launcher has to be registered up front because AndroidX rejects
        // registerForActivityResult once the activity is started. When LoginActivity returns
        // RESULT_OK, the user has signed in there, so this screen closes as well.
        final androidx.activity.result.ActivityResultLauncher registerForActivityResult = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
            @Override
            public final void onActivityResult(androidx.activity.result.ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    RegisterActivity.this.finish();
                }
            }
        });
        // The right top-bar button switches to password login. It forwards isBuy so LoginActivity
        // can make the same VIP decision.
        Button passwordLoginButton = ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        passwordLoginButton.setTextColor(Color.parseColor("#AEAEAE"));
        passwordLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.putExtra("isBuy", RegisterActivity.this.isBuy);
                // The launcher is used instead of a plain startActivity so that a successful login
                // also closes this screen.
                registerForActivityResult.launch(intent);
            }
        });
        // Registers the app id with the WeChat SDK before any WeChat login can be attempted.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
        // isBuy is read at the end of init. The click listeners read the field only when clicked,
        // so they see this value.
        this.isBuy = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Checks fields in a fixed order and shows only the first failing tip under agreeLayout. The
     * order is: account present and at least 6 characters, password present and at least 6,
     * confirmation equal, agreement checked. Only when all pass is registerAccount called.
     * Example: account "abc12" (5 chars) stops at the length tip, and "abc123" moves on to the
     * password checks.
     */
    private final void validateAndRegister() {
        EditText editText = (EditText) _$_findCachedViewById(ViewIds.et_account);
        String obj = editText.getText().toString();
        // Length counts UTF-16 chars of the raw text. Spaces are not trimmed, so "      " (six
        // spaces) passes both account checks.
        if (obj.length() == 0) {
            LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
            showInfoTip(linearLayout2, "请输入账号");
        } else if (obj.length() < 6) {
            LinearLayout linearLayout3 = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
            showInfoTip(linearLayout3, "账号的长度不能少于6个字符");
        } else {
            EditText editText2 = (EditText) _$_findCachedViewById(ViewIds.et_password);
            String obj2 = editText2.getText().toString();
            if (obj2.length() == 0) {
                LinearLayout linearLayout4 = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
                showInfoTip(linearLayout4, "请输入密码");
            } else if (obj2.length() < 6) {
                LinearLayout linearLayout5 = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
                showInfoTip(linearLayout5, "密码的长度不能少于6个字符");
            } else {
                EditText editText3 = (EditText) _$_findCachedViewById(ViewIds.et_password1);
                // The confirmation is compared by exact string equality with the first password
                // field.
                if (!obj2.equals(editText3.getText().toString())) {
                    LinearLayout linearLayout6 = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
                    showInfoTip(linearLayout6, "密码不一致");
                    return;
                }
                ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.agree);
                // The agreement state is the selected flag of the agree ImageView, which the
                // agreeLayout click toggles in registerBtnClick.
                if (imageView.isSelected()) {
                    registerAccount(obj, obj2);
                    return;
                }
                LinearLayout linearLayout7 = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
                showInfoTip(linearLayout7, "请阅读并勾选用户协议");
            }
        }
    }

    /**
     * Posts the register form and handles the reply on the main thread. Code 200 means success, 1
     * shows the account-exists tip, and any other code shows the server message or a generic
     * network tip. Every branch hides the loading dialog opened at the start.
     */
    private final void registerAccount(String account, String password) {
        showLoading("请稍后...");
        // The same encrypted value is both sent as pwd and later stored on the User, so saved
        // credentials match what the server received.
        final String encrypt = PasswordCrypto.encrypt(password);
        RxHttpFormParam param = RxHttp.postForm("api/doRegister");
        param.add("appid", "YOUR_API_APP_ID");
        param.add("username", account);
        param.add("pwd", encrypt);
        // loginType 1 marks an account/password registration. The WeChat path sends 2.
        param.add("loginType", "1");
        param.add("packageName", App.getContext().getPackageName());
        // RxLife.toMain delivers results on the main thread and ties the request to this
        // activity's lifecycle, so the callbacks can touch views directly.
        param.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                RegisterActivity.this.hideLoading();
                // A server code of 200 is the only success value. The User in obj is kept and its
                // password is overwritten with the encrypted value before saving.
                if (apiModel.getCode() == 200) {
                    Toast makeText = Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT);
                    makeText.show();
                    User user = apiModel.getObj();
                    // The stored password is the encrypted form, never the typed text.
                    user.setPassword(encrypt);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    // A non-VIP user (getIsVip() == 0) arriving from a purchase flow is sent
                    // straight to VipActivity before this screen closes.
                    if (RegisterActivity.this.isBuy && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else {
                    LinearLayout linearLayout;
                    String str;
                    // Code 1 is handled as an existing account. Other failures prefer the server's
                    // msg and fall back to the generic network tip when msg is empty.
                    if (apiModel.getCode() == 1) {
                        linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                        str = "账号已存在";
                    } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                        linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                        str = "网络异常，请重试！";
                    } else {
                        linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                        str = apiModel.getMsg();
                    }
                    RegisterActivity.this.showErrorTip(linearLayout, str);
                }
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                RegisterActivity.this.hideLoading();
                LinearLayout linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                RegisterActivity.this.showErrorTip(linearLayout, "网络异常，请重试！");
            }
        });
    }

    /**
     * Logs in with an account and password using the same form fields as registration, minus
     * loginType. It opens no loading dialog of its own: its only caller, registerWechatUser,
     * leaves the earlier one showing, and every callback here hides it.
     */
    private final void loginWithPassword(String account, String password) {
        final String encrypt = PasswordCrypto.encrypt(password);
        RxHttpFormParam param = RxHttp.postForm("api/dologin");
        param.add("appid", "YOUR_API_APP_ID");
        param.add("username", account);
        param.add("pwd", encrypt);
        param.add("packageName", App.getContext().getPackageName());
        param.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // Success handling mirrors registerAccount: toast, save the user with the
                // encrypted password, post UserEvent, maybe open VipActivity, then finish.
                RegisterActivity.this.hideLoading();
                if (apiModel.getCode() == 200) {
                    Toast makeText = Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_SHORT);
                    makeText.show();
                    User user = apiModel.getObj();
                    user.setPassword(encrypt);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    if (RegisterActivity.this.isBuy && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else {
                    LinearLayout linearLayout;
                    String str;
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                        str = "网络异常，请重试！";
                    } else {
                        linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                        str = apiModel.getMsg();
                    }
                    RegisterActivity.this.showErrorTip(linearLayout, str);
                }
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                RegisterActivity.this.hideLoading();
                LinearLayout linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                RegisterActivity.this.showErrorTip(linearLayout, "登录失败");
            }
        });
    }

    /**
     * Requires the agreement to be checked. When it is, the WeChat helper is registered and given
     * a listener whose success hands the authorization code to handleWechatCode. Failure and
     * cancel only show a tip. Otherwise the agreement tip is shown.
     */
    private final void startWechatLogin() {
        LinearLayout linearLayout;
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.agree);
        // linearLayout is assigned only on this branch. The other branch returns before the shared
        // tip call, which reads it.
        if (!imageView.isSelected()) {
            linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
        } else {
            // The listener replaces any earlier one on the shared helper instance, so only this
            // activity reacts to the next result.
            WechatAuthHelper.register(this, "YOUR_WECHAT_APP_ID");
            WechatAuthHelper.getInstance().setListener(new WechatAuthHelper.WechatAuthListener() {
                @Override
                public void onSuccess(String code) {
                    RegisterActivity.this.handleWechatCode(code);
                }

                @Override
                public void onFailure() {
                    LinearLayout linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                    RegisterActivity.this.showInfoTip(linearLayout, "登录失败");
                }

                @Override
                public void onCancel() {
                    LinearLayout linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                    RegisterActivity.this.showInfoTip(linearLayout, "用户取消");
                }
            });
            return;
        }
        showInfoTip(linearLayout, "请阅读并勾选用户协议");
    }

    /**
     * First WeChat network step. It exchanges the authorization code for an openid and access
     * token, then continues in onWechatToken. The loading dialog shown here stays up through the
     * following requests, and each failure branch hides it.
     */
    private final void handleWechatCode(String code) {
        showLoading("正在登录...");
        // The base URL comes from a string resource, and the OAuth path and parameters are
        // appended before formatting. Arrays.copyOf just passes the three values (app id, secret,
        // code) as the varargs array.
        String url = String.format(getString(R.string.wechat_api_url) + "sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", Arrays.copyOf(new Object[]{"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code}, 3));
        RxHttp.get(url).asClass(WechatLoginModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<WechatLoginModel>() {
            @Override
            public final void accept(WechatLoginModel wechatLoginModel) {
                RegisterActivity.this.onWechatToken(wechatLoginModel.openid, wechatLoginModel.access_token);
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                RegisterActivity.this.hideLoading();
                LinearLayout linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                RegisterActivity.this.showInfoTip(linearLayout, "登录失败，请重试");
            }
        });
    }

    /**
     * Second step: uses the access token and openid to fetch the user's profile, then registers
     * it. A response carrying an errcode counts as a failure.
     */
    private final void onWechatToken(String openid, String accessToken) {
        String url = String.format(getString(R.string.wechat_api_url) + "sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", Arrays.copyOf(new Object[]{accessToken, openid}, 2));
        RxHttp.get(url).asClass(WechatUserInfo.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<WechatUserInfo>() {
            @Override
            public final void accept(WechatUserInfo wechatUserInfo) {
                // A null or empty errcode means the profile is valid. Only then does the flow move
                // on without hiding the loading dialog.
                if (wechatUserInfo.errcode == null || wechatUserInfo.errcode.length() == 0) {
                    RegisterActivity.this.registerWechatUser(wechatUserInfo);
                    return;
                }
                RegisterActivity.this.hideLoading();
                LinearLayout linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                RegisterActivity.this.showInfoTip(linearLayout, "登录失败，请重试");
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                RegisterActivity.this.hideLoading();
                LinearLayout linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                RegisterActivity.this.showInfoTip(linearLayout, "登录失败，请重试");
            }
        });
    }

    /**
     * Third step: registers the WeChat user with loginType 2, the openid as username, the
     * encrypted openid as pwd, and the nickname. Success is handled like the password path. Code 1
     * retries as a login with the openid, and other codes show the message or a generic tip.
     */
    private final void registerWechatUser(final WechatUserInfo wechatUserInfo) {
        // Encrypting the openid here matches what loginWithPassword produces for the same value,
        // so the stored password is the same on either branch.
        final String encrypt = PasswordCrypto.encrypt(wechatUserInfo.openid);
        RxHttpFormParam param = RxHttp.postForm("api/doRegister");
        param.add("appid", "YOUR_API_APP_ID");
        param.add("username", wechatUserInfo.openid);
        param.add("pwd", encrypt);
        param.add("loginType", "2");
        param.add("nickName", wechatUserInfo.nickname);
        param.add("packageName", App.getContext().getPackageName());
        param.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.functions.Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // hideLoading runs inside the success and error branches but not on the code-1
                // branch, because the follow-up login keeps the dialog and hides it itself.
                if (apiModel.getCode() == 200) {
                    RegisterActivity.this.hideLoading();
                    Toast makeText = Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_SHORT);
                    makeText.show();
                    User user = apiModel.getObj();
                    user.setPassword(encrypt);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent());
                    if (RegisterActivity.this.isBuy && user.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else if (apiModel.getCode() == 1) {
                    // account already exists: log in with the openid instead
                    RegisterActivity.this.loginWithPassword(wechatUserInfo.openid, wechatUserInfo.openid);
                } else {
                    LinearLayout linearLayout;
                    String str;
                    // The loading dialog must be hidden before the error tip, since no further
                    // request follows on this branch.
                    RegisterActivity.this.hideLoading();
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                        str = "网络异常，请重试！";
                    } else {
                        linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                        str = apiModel.getMsg();
                    }
                    RegisterActivity.this.showErrorTip(linearLayout, str);
                }
            }
        }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                RegisterActivity.this.hideLoading();
                LinearLayout linearLayout = (LinearLayout) RegisterActivity.this._$_findCachedViewById(ViewIds.agreeLayout);
                RegisterActivity.this.showErrorTip(linearLayout, "网络异常，请重试！");
            }
        });
    }

    /**
     * Click dispatcher that compares the clicked view by identity with cached views. The two eye
     * buttons toggle visibility of their own password field and move the caret to its end.
     * Register and WeChat start their flows. agreeLayout flips the agreement check and its icon,
     * and the two text links open PrivacyActivity with page 0 or 1.
     */
    public final void registerBtnClick(View view) {
        int passwordOp = ViewIds.passwordOp;
        int editTextId;
        EditText editText;
        TransformationMethod transformationMethod;
        // The selected state of the eye button is the source of truth. Selected means the text is
        // shown with HideReturnsTransformationMethod, and unselected masks it again.
        if (view == (QMUIAlphaImageButton) _$_findCachedViewById(passwordOp)) {
            QMUIAlphaImageButton qMUIAlphaImageButton = (QMUIAlphaImageButton) _$_findCachedViewById(passwordOp);
            qMUIAlphaImageButton.setSelected(!((QMUIAlphaImageButton) _$_findCachedViewById(passwordOp)).isSelected());
            QMUIAlphaImageButton qMUIAlphaImageButton2 = (QMUIAlphaImageButton) _$_findCachedViewById(passwordOp);
            if (qMUIAlphaImageButton2.isSelected()) {
                ((QMUIAlphaImageButton) _$_findCachedViewById(passwordOp)).setImageResource(R.mipmap.login_password_show);
                editText = (EditText) _$_findCachedViewById(ViewIds.et_password);
                transformationMethod = HideReturnsTransformationMethod.getInstance();
            } else {
                ((QMUIAlphaImageButton) _$_findCachedViewById(passwordOp)).setImageResource(R.mipmap.login_password_hide);
                editText = (EditText) _$_findCachedViewById(ViewIds.et_password);
                transformationMethod = PasswordTransformationMethod.getInstance();
            }
            editText.setTransformationMethod(transformationMethod);
            // Remembers which field changed, so the shared step after the if-chain puts the caret
            // at the end of that field's text after the transformation swap.
            editTextId = ViewIds.et_password;
        } else {
            // The second eye button applies the same toggle to the confirmation field
            // et_password1.
            int password1Op = ViewIds.password1Op;
            if (view == (QMUIAlphaImageButton) _$_findCachedViewById(password1Op)) {
                QMUIAlphaImageButton qMUIAlphaImageButton3 = (QMUIAlphaImageButton) _$_findCachedViewById(password1Op);
                qMUIAlphaImageButton3.setSelected(!((QMUIAlphaImageButton) _$_findCachedViewById(password1Op)).isSelected());
                QMUIAlphaImageButton qMUIAlphaImageButton4 = (QMUIAlphaImageButton) _$_findCachedViewById(password1Op);
                if (qMUIAlphaImageButton4.isSelected()) {
                    ((QMUIAlphaImageButton) _$_findCachedViewById(password1Op)).setImageResource(R.mipmap.login_password_show);
                    editText = (EditText) _$_findCachedViewById(ViewIds.et_password1);
                    transformationMethod = HideReturnsTransformationMethod.getInstance();
                } else {
                    ((QMUIAlphaImageButton) _$_findCachedViewById(password1Op)).setImageResource(R.mipmap.login_password_hide);
                    editText = (EditText) _$_findCachedViewById(ViewIds.et_password1);
                    transformationMethod = PasswordTransformationMethod.getInstance();
                }
                editText.setTransformationMethod(transformationMethod);
                editTextId = ViewIds.et_password1;
            } else {
                // Every remaining branch leaves editTextId unset and so must return before the
                // caret step below.
                if (view == (QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.registerBtn)) {
                    validateAndRegister();
                } else if (view == (QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.wechatLogin)) {
                    startWechatLogin();
                } else if (view == (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout)) {
                    // Flipping the agree view's selected flag is what validateAndRegister and
                    // startWechatLogin check. The icon is then set to match the new state.
                    int agree = ViewIds.agree;
                    ImageView imageView = (ImageView) _$_findCachedViewById(agree);
                    ((ImageView) _$_findCachedViewById(agree)).setSelected(!imageView.isSelected());
                    ImageView imageView2 = (ImageView) _$_findCachedViewById(agree);
                    boolean isSelected = imageView2.isSelected();
                    ((ImageView) _$_findCachedViewById(agree)).setImageResource(isSelected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
                } else if (view == (TextView) _$_findCachedViewById(ViewIds.privacy)) {
                    // Argument 0 opens the privacy page and 1 the user agreement, matching the two
                    // link views.
                    PrivacyActivity.start(this, 0);
                } else if (view == (TextView) _$_findCachedViewById(ViewIds.userAgreement)) {
                    PrivacyActivity.start(this, 1);
                }
                // Skips the caret step, which applies only to the two password toggles.
                return;
            }
        }
        ((EditText) _$_findCachedViewById(editTextId)).setSelection(((EditText) _$_findCachedViewById(editTextId)).length());
    }
}
