package com.ixvetor.yydm.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.UserEvent;
import com.ixvetor.yydm.user.UserManager;
import com.ixvetor.yydm.wxapi.WXEntryActivity;
import com.ixvetor.yydm.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import apistub.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** WeChat login, and paying a VIP plan with WeChat Pay, with WeChat installed; the test does WeChat's part. */
public class WechatJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private int userEvents;

    @Subscribe
    public void onUserEvent(UserEvent event) {
        userEvents++;
    }

    @Before
    public void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The request the app sent to WeChat, once it has. */
    private Intent sentToWechat() {
        Intent[] sent = new Intent[1];
        idleUntil(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        return sent[0];
    }

    /** WeChat's part: starts the app's entry activity with the answer, as WeChat does, and runs it. */
    private Activity answer(Class<? extends Activity> entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));
        Activity activity = Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    private RegisterActivity askWechatLogin() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.agreeLayout).performClick();
        register.findViewById(R.id.wechatLogin).performClick();
        sentToWechat();
        return register;
    }

    @Test
    public void wechatLoginRegistersThenLogsInTheWechatUser() {
        EventBus.getDefault().register(this);
        RegisterActivity register = askWechatLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wechat-code-1";
        answer(WXEntryActivity.class, resp);
        idleUntil(register::isFinishing);
        User user = UserManager.getInstance().getCurUser();
        ApiServer.Account account = server.account(user.getUsername());
        assertEquals("2", account.loginType);
        assertTrue(account.nickName.startsWith("微信用户"));
        assertEquals(account.nickName, user.getNickName());
        assertEquals(1, userEvents);

        // the same WeChat user again: the account exists, so the app logs in with it
        UserManager.getInstance().logout();
        RegisterActivity again = askWechatLogin();
        answer(WXEntryActivity.class, resp);
        idleUntil(again::isFinishing);
        assertEquals(account.username, UserManager.getInstance().getCurUser().getUsername());
        assertEquals(2, userEvents);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void wechatLoginCancelShowsItsTip() {
        RegisterActivity register = askWechatLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXEntryActivity.class, resp);
        idleUntil(() -> VipJobTest.inDialog("用户取消", true) != null);
        assertFalse(register.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** A logged-in user pays a plan with WeChat Pay: the unified order reaches the stand-in and its prepay id goes to WeChat. */
    private VipActivity askWechatPay(String name, int planLayout) throws Exception {
        VipJobTest.loggedIn(name);
        VipActivity vip = VipJobTest.loadedVip(null);
        vip.findViewById(planLayout).performClick();
        vip.findViewById(R.id.payAli).performClick();
        vip.findViewById(R.id.payWechat).performClick();
        vip.findViewById(R.id.openVip).performClick();
        assertTrue(sentToWechat().getStringExtra("_wxapi_payreq_prepayid").startsWith("wx"));
        return vip;
    }

    @Test
    public void wechatPayPaidAnswerOpensVip() throws Exception {
        VipActivity vip = askWechatPay("wxbuyer", R.id.vipLayout2);
        answer(WXPayEntryActivity.class, new PayResp());
        idleUntil(vip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(UserManager.getInstance().isVip());
        assertEquals(1, server.account("wxbuyer").isVip);
        assertEquals("1", server.account("wxbuyer").vipType);
    }

    @Test
    public void wechatPayCancelLeavesTheUserNonVip() throws Exception {
        VipActivity vip = askWechatPay("wxcancel", R.id.vipLayout1);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXPayEntryActivity.class, resp);
        idleUntil(() -> VipJobTest.inDialog("支付取消", true) != null);
        assertNull(VipJobTest.inDialog("正在支付，请稍后...", true));
        assertFalse(vip.isFinishing());
        assertFalse(UserManager.getInstance().isVip());
        assertEquals(0, server.account("wxcancel").isVip);
    }
}
