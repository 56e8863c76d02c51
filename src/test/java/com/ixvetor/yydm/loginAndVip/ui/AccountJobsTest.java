/*
 * Robolectric tests that drive the account screens end to end against the local API server on port
 * 8866. Each test reaches a screen the way the app does, fills its EditTexts, clicks a button and
 * then checks the tip dialog, the started intent, the account stored on the server and the user
 * saved by UserManager. submit() is the shared step: it clicks and waits until the screen finishes
 * or the dialog seen at click time is replaced or hidden, so checks see the outcome after any
 * server reply. Accounts needed beforehand are created by posting straight to the register
 * endpoint, and loggedIn() also saves them locally.
 */
package com.ixvetor.yydm.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.activity.SettingActivity;
import com.ixvetor.yydm.loginAndVip.model.ApiModel;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.UserEvent;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.util.PasswordCrypto;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The account jobs: register, password login, WeChat login, user centre, change password. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Counts UserEvent posts while this instance is registered on EventBus; several flows expect
     * exactly one.
     */
    private int userEvents;

    @Subscribe
    public void onUserEvent(UserEvent event) {
        userEvents++;
    }

    @After
    public void unregister() {
        // Runs after every test, so a failed assertion cannot leave this instance subscribed to
        // the default EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void registerFromVipButtonOpensVipActivity() {
        EventBus.getDefault().register(this);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no user saved, the VIP button opens RegisterActivity with isBuy true, which is why
        // a successful register goes on to VipActivity.
        setting.findViewById(R.id.ivVip).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        fill(register, "newuser1", "secret1", "secret1");
        // agreeLayout ticks the agreement; without it the register is refused with a tip, as
        // formsRefuseBadInput shows.
        register.findViewById(R.id.agreeLayout).performClick();
        submit(register, R.id.registerBtn);

        assertTrue(register.isFinishing());
        // The server and the saved user both hold the PasswordCrypto form of the password rather
        // than the plain text.
        String md5 = "E5E7446966619E5DF23DF17C0E146570"; // of secret1
        assertEquals(md5, server.account("newuser1").pwd);
        assertEquals("newuser1", UserManager.getInstance().getCurUser().getUsername());
        assertEquals(md5, UserManager.getInstance().getCurUser().getPassword());
        assertEquals(1, userEvents);
        assertEquals(VipActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginReturnsOkAndRegisterCloses() throws Exception {
        serverAccount("olduser1", "secret1");
        EventBus.getDefault().register(this);
        RegisterActivity register = openRegister();
        register.findViewById(R.id.top_bar_right_text).performClick();
        // The login screen is started for a result, so the register screen can close once login
        // reports RESULT_OK.
        Intent loginIntent = shadowOf(register).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();

        fill(login, "olduser1", "secret1", null);
        login.findViewById(R.id.agreeLayout).performClick();
        submit(login, R.id.loginButton);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, userEvents);
        // init() reloads UserManager, so the check reads the user back from what the login saved.
        UserManager.getInstance().init();
        assertEquals("olduser1", UserManager.getInstance().getCurUser().getUsername());

        // Feeding RESULT_OK back to the register screen makes it finish as well.
        shadowOf(register).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
    }

    @Test
    public void eyeButtonsShowAndHideTheirPasswords() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each eye button toggles only its own field: the first click shows et_password while
        // et_password1 stays hidden, and a second click hides it again.
        register.findViewById(R.id.passwordOp).performClick();
        assertFalse(hidden(register, R.id.et_password));
        assertTrue(hidden(register, R.id.et_password1));
        register.findViewById(R.id.password1Op).performClick();
        assertFalse(hidden(register, R.id.et_password1));
        register.findViewById(R.id.passwordOp).performClick();
        assertTrue(hidden(register, R.id.et_password));
        assertFalse(hidden(register, R.id.et_password1));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.passwordOp).performClick();
        assertFalse(hidden(login, R.id.et_password));
        login.findViewById(R.id.passwordOp).performClick();
        assertTrue(hidden(login, R.id.et_password));
    }

    @Test
    public void wechatLoginNeedsAgreementThenFailsWithoutWechat() {
        RegisterActivity register = openRegister();
        // The agreement is checked first; once ticked, the attempt ends in the 登录失败 tip and no
        // user is saved.
        assertEquals("请阅读并勾选用户协议", submit(register, R.id.wechatLogin));
        register.findViewById(R.id.agreeLayout).performClick();
        assertEquals("登录失败", submit(register, R.id.wechatLogin));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void userCentreShowsAccountAndDeletesIt() throws Exception {
        loggedIn("olduser2", "secret2");
        EventBus.getDefault().register(this);
        UserActivity user = openUserCentre();
        assertEquals("olduser2", text(user, R.id.username));
        assertEquals("olduser2", text(user, R.id.nick));
        assertEquals("未开通会员", text(user, R.id.vipState));
        assertEquals("普通用户", text(user, R.id.vipType));

        user.findViewById(R.id.changePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(user).getNextStartedActivity().getComponent().getClassName());

        // Deleting asks first: the account stays on the server until the dialog's 注销 action is
        // clicked.
        user.findViewById(R.id.deleteAccount).performClick();
        assertNotNull(server.account("olduser2"));
        clickAction(ShadowDialog.getLatestDialog(), "注销");
        // The delete goes through the server asynchronously, so the test waits for the user centre
        // to finish before checking the server and login state.
        idleUntil(user::isFinishing);
        assertNull(server.account("olduser2"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(1, userEvents);
    }

    @Test
    public void changePasswordUpdatesServerAndSavedUser() throws Exception {
        loggedIn("olduser3", "secret3");
        UserActivity user = openUserCentre();
        user.findViewById(R.id.changePassword).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(user).getNextStartedActivity()).setup().get();
        fillChange(change, "secret3", "newpass3", "newpass3");
        submit(change, R.id.btn_confirm);

        assertTrue(change.isFinishing());
        String md5 = "E7419DC89C4FA16FBA113BE9248E035A"; // of newpass3
        // The new password is stored on the server and in the saved user, which is read again
        // after init() reloads UserManager.
        assertEquals(md5, server.account("olduser3").pwd);
        UserManager.getInstance().init();
        assertEquals(md5, UserManager.getInstance().getCurUser().getPassword());
    }

    @Test
    public void userCentreShowsVipAndWechatUsersAndLogsOut() throws Exception {
        // The VIP fields are set only on the locally saved user; the server account stays a plain
        // one.
        User vip = loggedIn("vipuser1", "secret1");
        vip.setIsVip(1);
        vip.setVipType("1");
        vip.setVipDay("30");
        UserManager.getInstance().saveUser(vip);
        UserActivity user = openUserCentre();
        assertEquals("已开通会员", text(user, R.id.vipState));
        // vipType "1" shows as yearly membership with vipDay as the days left, and the renew
        // button is hidden.
        assertEquals("年度会员", text(user, R.id.vipType));
        assertEquals("30", text(user, R.id.vipAvailableDays));
        assertEquals(View.GONE, user.findViewById(R.id.continueVip).getVisibility());

        vip.setVipType("0");
        UserManager.getInstance().saveUser(vip);
        user = openUserCentre();
        // vipType "0" shows as permanent membership, with 长期 in place of a day count.
        assertEquals("永久会员", text(user, R.id.vipType));
        assertEquals("长期", text(user, R.id.vipAvailableDays));

        // loginType "2" shows the nickname in both fields and hides the change password entry.
        vip.setLoginType("2");
        vip.setNickName("微信昵称");
        UserManager.getInstance().saveUser(vip);
        user = openUserCentre();
        assertEquals("微信昵称", text(user, R.id.username));
        assertEquals("微信昵称", text(user, R.id.nick));
        assertEquals(View.GONE, user.findViewById(R.id.changePassword).getVisibility());

        // Logging out finishes the screen and clears the saved user but leaves the server account
        // in place.
        user.findViewById(R.id.logout).performClick();
        assertTrue(user.isFinishing());
        UserManager.getInstance().init();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNotNull(server.account("vipuser1"));
    }

    @Test
    public void formsRefuseBadInput() throws Exception {
        // One RegisterActivity is reused; the checks follow the order empty account, account under
        // 6 characters, empty password, password under 6, mismatch, agreement, so each row breaks
        // exactly one rule, for example "abcde" has 5 characters.
        RegisterActivity register = openRegister();
        assertEquals("请输入账号", fillAndSubmit(register, "", "secret1", "secret1"));
        assertEquals("账号的长度不能少于6个字符", fillAndSubmit(register, "abcde", "secret1", "secret1"));
        assertEquals("请输入密码", fillAndSubmit(register, "abcdef", "", ""));
        assertEquals("密码的长度不能少于6个字符", fillAndSubmit(register, "abcdef", "12345", "12345"));
        assertEquals("密码不一致", fillAndSubmit(register, "abcdef", "123456", "123457"));
        assertEquals("请阅读并勾选用户协议", fillAndSubmit(register, "abcdef", "123456", "123456"));
        // None of the refused attempts reached the server.
        assertNull(server.account("abcdef"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, "", "secret1", null);
        assertEquals("请输入账号", submit(login, R.id.loginButton));
        fill(login, "abcdef", "", null);
        assertEquals("请输入密码", submit(login, R.id.loginButton));
        fill(login, "abcdef", "secret1", null);
        assertEquals("请阅读并勾选用户协议", submit(login, R.id.loginButton));

        loggedIn("olduser4", "secret4");
        // Built directly rather than through the user centre; it relies on the user just saved by
        // loggedIn as the current user.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fillChange(change, "", "newpass", "newpass");
        assertEquals("请输入旧密码", submit(change, R.id.btn_confirm));
        fillChange(change, "secret4", "", "");
        assertEquals("请输入新密码", submit(change, R.id.btn_confirm));
        fillChange(change, "secret4", "12345", "12345");
        assertEquals("新密码的长度不能少于6个字符", submit(change, R.id.btn_confirm));
        fillChange(change, "secret4", "123456", "123457");
        assertEquals("密码不一致", submit(change, R.id.btn_confirm));
        // After all the refused attempts the server still holds the old password.
        assertEquals(PasswordCrypto.encrypt("secret4"), server.account("olduser4").pwd);
        assertFalse(login.isFinishing() || register.isFinishing() || change.isFinishing());
    }

    @Test
    public void serverRefusalsShowItsMessage() throws Exception {
        serverAccount("olduser5", "secret5");
        RegisterActivity register = openRegister();
        register.findViewById(R.id.agreeLayout).performClick();
        // The server's refusal text comes back as the tip, and the existing account's password is
        // untouched.
        assertEquals("账号已存在", fillAndSubmit(register, "olduser5", "other55", "other55"));
        assertEquals(PasswordCrypto.encrypt("secret5"), server.account("olduser5").pwd);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.agreeLayout).performClick();
        fill(login, "olduser5", "wrong55", null);
        assertEquals("密码错误", submit(login, R.id.loginButton));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());

        User saved = loggedIn("olduser6", "secret6");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fillChange(change, "wrong66", "newpass6", "newpass6");
        assertEquals("原密码错误", submit(change, R.id.btn_confirm));
        assertFalse(change.isFinishing());
        // A wrong old password changes neither the server copy nor the saved password.
        assertEquals(saved.getPassword(), server.account("olduser6").pwd);
        assertEquals(saved.getPassword(), UserManager.getInstance().getCurUser().getPassword());
    }

    @Test
    public void networkErrorTips() throws Exception {
        loggedIn("netuser1", "secret1");
        // With the server stopped every request fails; each screen shows its own network tip and
        // stays open, and the user stays logged in.
        server.stop();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.agreeLayout).performClick();
        assertEquals("网络异常，请重试！", fillAndSubmit(register, "netuser2", "secret2", "secret2"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.agreeLayout).performClick();
        fill(login, "netuser1", "secret1", null);
        assertEquals("登录失败", submit(login, R.id.loginButton));

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fillChange(change, "secret1", "newpass1", "newpass1");
        assertEquals("密码修改失败", submit(change, R.id.btn_confirm));

        UserActivity user = openUserCentre();
        user.findViewById(R.id.deleteAccount).performClick();
        clickAction(ShadowDialog.getLatestDialog(), "注销");
        // The failed delete shows a tip in a dialog instead of finishing, so the test waits for
        // that text.
        idleUntil(() -> "注销失败，请重试".equals(tipText(ShadowDialog.getLatestDialog())));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing() || register.isFinishing() || change.isFinishing() || user.isFinishing());
    }

    // --- helpers ---

    private RegisterActivity openRegister() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvPersonal).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private UserActivity openUserCentre() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvPersonal).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    /** Registers the account on the stand-in as the app does, and returns the server's user. */
    private User serverAccount(String name, String password) throws Exception {
        // Sends the register form with the password already passed through PasswordCrypto.encrypt
        // and loginType "1".
        FormBody form = new FormBody.Builder().add("appid", "YOUR_API_APP_ID").add("username", name)
                .add("pwd", PasswordCrypto.encrypt(password)).add("loginType", "1").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8866/api/doRegister").post(form).build()).execute()) {
            // Parses the reply with Gson as ApiModel and returns its obj; try-with-resources
            // closes the response.
            return new Gson().fromJson(response.body().string(), ApiModel.class).getObj();
        }
    }

    private User loggedIn(String name, String password) throws Exception {
        User user = serverAccount(name, password);
        // The saved user gets the PasswordCrypto form of the password, the same form the server
        // stores, since later checks compare the two.
        user.setPassword(PasswordCrypto.encrypt(password));
        UserManager.getInstance().saveUser(user);
        return user;
    }

    private static void fill(Activity activity, String account, String password, String repeat) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // LoginActivity has no repeat field, so its callers pass null here.
        if (repeat != null) {
            ((EditText) activity.findViewById(R.id.et_password1)).setText(repeat);
        }
    }

    private static void fillChange(Activity activity, String old, String password, String repeat) {
        ((EditText) activity.findViewById(R.id.et_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_password1)).setText(password);
        ((EditText) activity.findViewById(R.id.et_password2)).setText(repeat);
    }

    private static String fillAndSubmit(RegisterActivity register, String account, String password, String repeat) {
        fill(register, account, password, repeat);
        return submit(register, R.id.registerBtn);
    }

    /** Clicks the button and returns the tip it ends in (after any server answer), or "" when the screen closed. */
    private static String submit(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Keeps the dialog present right after the click, so the wait can tell when a later tip
        // replaces it or when it is dismissed.
        Dialog first = ShadowDialog.getLatestDialog();
        idleUntil(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != first || !first.isShowing());
        // Returns "" for a finished screen so callers can tell success from a tip; otherwise reads
        // the first non-empty text in the latest dialog.
        return activity.isFinishing() ? "" : tipText(ShadowDialog.getLatestDialog());
    }

    private static boolean hidden(Activity activity, int id) {
        // A field counts as hidden only while its transformation is a
        // PasswordTransformationMethod; showing the password swaps it out.
        return ((EditText) activity.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tipText(Dialog dialog) {
        // With a null label the first TextView with any text wins, so the tip's message must come
        // before any labelled button in tree order.
        TextView view = findText(dialog.getWindow().getDecorView(), null);
        return view == null ? null : view.getText().toString();
    }

    private static void clickAction(Dialog dialog, String label) {
        // Throws NullPointerException when no TextView in the dialog shows that label.
        findText(dialog.getWindow().getDecorView(), label).performClick();
    }

    /** The first TextView with text (with that text, when given) in the view tree. */
    private static TextView findText(View view, String label) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty TextViews are skipped even when no label is given, so blank views never count
            // as the tip.
            if (text.length() > 0 && (label == null || label.contentEquals(text))) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
