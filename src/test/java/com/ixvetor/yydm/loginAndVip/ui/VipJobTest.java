package com.ixvetor.yydm.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.activity.PrivacyActivity;
import com.ixvetor.yydm.activity.SettingActivity;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.user.UserManager;

import apistub.ApiServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class VipJobTest extends AppTestBase {

    /** Registers the account on the stand-in and keeps it as the logged-in user, as RegisterActivity does. */
    static void loggedIn(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8866/api/doRegister").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + name + "&pwd=hash&loginType=1").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        User user = new Gson().fromJson(answer.get("obj"), User.class);
        user.setPassword("hash");
        UserManager.getInstance().saveUser(user);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog (tip, loading, message) with that text, shown at some time in this test; with showingNow, still shown. */
    static View inDialog(String text, boolean showingNow) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = find(d.getWindow().getDecorView(), text);
            if (v != null && (d.isShowing() || !showingNow)) {
                return v;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static VipActivity loadedVip(Intent intent) {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        idleUntil(() -> text(vip, R.id.price1).equals("¥38"));
        return vip;
    }

    static void pay(VipActivity vip, String resultStatus) {
        if (resultStatus != null) {
            vip.findViewById(R.id.payAli).performClick();
            PayTask.setNextResult(Collections.singletonMap("resultStatus", resultStatus));
        }
        vip.findViewById(R.id.openVip).performClick();
    }

    @Test
    public void buysLifelongVipFromSettingWithPaidAlipay() throws Exception {
        loggedIn("buyer");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ivVip).performClick();
        VipActivity vip = loadedVip(shadowOf(setting).getNextStartedActivity());
        vip.findViewById(R.id.vipAgreement).performClick();
        Intent notes = shadowOf(vip).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(2, notes.getIntExtra("type", 0));

        pay(vip, "9000");
        idleUntil(vip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(UserManager.getInstance().isVip());
        assertEquals(1, server.account("buyer").isVip);
        assertEquals("0", server.account("buyer").vipType);
    }

    @Test
    public void plansShowTheirPricesAndBuyTheirVipType() throws Exception {
        loggedIn("plan");
        VipActivity vip = loadedVip(null);
        assertEquals("年度会员 ¥28 ¥68", text(vip, R.id.name2) + " " + text(vip, R.id.price2) + " " + text(vip, R.id.originalPrice2));
        assertEquals("月度会员 ¥12 ¥30", text(vip, R.id.name3) + " " + text(vip, R.id.price3) + " " + text(vip, R.id.originalPrice3));
        assertTrue((((TextView) vip.findViewById(R.id.originalPrice1)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥38  开通VIP", text(vip, R.id.openVip));
        vip.findViewById(R.id.payAli).performClick();
        assertEquals(R.mipmap.login_vip_ali_pay_sel, shadowOf(((ImageView) vip.findViewById(R.id.payAli)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.login_vip_wechat_pay_nor, shadowOf(((ImageView) vip.findViewById(R.id.payWechat)).getDrawable()).getCreatedFromResId());

        int[] layouts = {R.id.vipLayout2, R.id.vipLayout3};
        String[] buttons = {"¥28  开通VIP", "¥12  开通VIP"};
        for (int i = 0; i < 2; i++) {
            vip.findViewById(layouts[i]).performClick();
            assertEquals(buttons[i], text(vip, R.id.openVip));
            assertTrue(vip.findViewById(layouts[i]).isSelected());
            assertFalse(vip.findViewById(R.id.vipLayout1).isSelected());
        }
        assertFalse(vip.findViewById(R.id.vipLayout2).isSelected());
        pay(vip, "9000");
        idleUntil(vip::isFinishing);
        assertEquals("3", server.account("plan").vipType);
    }

    @Test
    public void unpaidAnswersTipAndLeaveTheUserNonVip() throws Exception {
        loggedIn("buyer");
        VipActivity vip = loadedVip(null);
        pay(vip, null);
        idleUntil(() -> inDialog("请先安装微信", false) != null);
        pay(vip, "4000");
        idleUntil(() -> inDialog("支付失败", false) != null);
        PayTask.setNextResult(null);
        vip.findViewById(R.id.openVip).performClick();
        idleUntil(() -> inDialog("支付取消", false) != null);
        assertNull(inDialog("正在支付，请稍后...", true));
        assertFalse(vip.isFinishing());
        assertFalse(UserManager.getInstance().isVip());
        assertEquals(0, server.account("buyer").isVip);

        UserManager.getInstance().getCurUser().setIsVip(1);
        pay(vip, "9000");
        assertTrue(inDialog("您已经是会员了", true) != null);
        assertNull(inDialog("正在支付，请稍后...", true));
    }

    @Test
    public void loadFailureDialogRetriesAndExits() throws Exception {
        server.stop();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        idleUntil(() -> inDialog("会员数据加载失败", true) != null);
        server = ApiServer.start(8866);
        inDialog("重试", true).performClick();
        idleUntil(() -> text(vip, R.id.price1).equals("¥38"));
        assertNull(inDialog("会员数据加载失败", true));

        server.stop();
        server = ApiServer.start(8866, "{\"goods\":{\"YOUR_WECHAT_APP_ID\":[{\"productName\":\"永久会员\",\"productPrice\":\"38\"}]}}");
        VipActivity two = Robolectric.buildActivity(VipActivity.class).setup().get();
        idleUntil(() -> inDialog("会员数据加载失败", true) != null);
        assertEquals("", text(two, R.id.price1));
        inDialog("退出", true).performClick();
        assertTrue(two.isFinishing());
    }

    @Test
    public void failedConfirmationRetriesThreeTimesThenFallsBack() throws Exception {
        User ghost = new User();
        ghost.setUsername("late");
        ghost.setPassword("hash");
        UserManager.getInstance().saveUser(ghost);
        VipActivity vip = loadedVip(null);
        pay(vip, "9000");
        idleUntil(() -> VipActivity.getVipCount(vip) < 3);
        loggedIn("late");
        idleUntil(vip::isFinishing);
        assertEquals(2, VipActivity.getVipCount(vip));
        assertFalse(UserManager.getInstance().getCurUser().isOpenVipFaild());
        assertEquals(1, server.account("late").isVip);

        ghost.setUsername("never");
        UserManager.getInstance().saveUser(ghost);
        VipActivity again = loadedVip(null);
        server.stop();
        pay(again, "9000");
        idleUntil(again::isFinishing);
        assertEquals(0, VipActivity.getVipCount(again));
        User user = UserManager.getInstance().getCurUser();
        assertTrue(user.isOpenVipFaild());
        assertEquals(1, user.getIsVip());
        assertEquals("0", user.getVipType());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }
}
