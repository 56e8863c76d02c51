/*
 * Robolectric tests for the settings screen, its list items and the screens they open: about,
 * feedback, the policy pages and the template picker. Most tests tap a RecyclerView row with
 * tap(), which lays the list out by hand so view holders exist, and identify the started screen
 * with name(), a short class name plus its type or isBuy extra. Login state is set through
 * UserManager before a SettingActivity is built, since its label and targets depend on it. Policy
 * tests launch PrivacyActivity with the tapped intent and read the loaded page and evaluated
 * script from ShadowWebView.
 */
package com.ixvetor.yydm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.entity.shareevent;
import com.ixvetor.yydm.loginAndVip.model.User;
import com.ixvetor.yydm.loginAndVip.model.UserEvent;
import com.ixvetor.yydm.user.UserManager;

import apistub.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MineJobsTest extends AppTestBase {

    /**
     * EventBus subscriber that keeps the number carried by the last shareevent; it is registered
     * only inside templatePickerPostsItsNumberAndCloses.
     */
    public static class Shares {
        int n;

        @Subscribe
        public void onShare(shareevent event) {
            n = event.getN();
        }
    }

    /** Taps item i of the screen's list and returns the intent it started. */
    private static Intent tap(Activity screen, int listId, int i) {
        RecyclerView list = screen.findViewById(listId);
        // A set-up activity here may not have laid out its RecyclerView, so no holders exist yet;
        // measuring at 1080 wide and at most 10000 high, then laying out, binds the rows that
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        // Returns null when the click started no activity, which the template picker test expects.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The started screen's short class name, with its type or isBuy extra. */
    private static String name(Intent started) {
        String name = started.getComponent().getShortClassName();
        // The type extra wins over isBuy; for example a PrivacyActivity intent with type 1 gives
        // ".activity.PrivacyActivity 1", and a RegisterActivity intent with isBuy false gives
        // ".loginAndVip.ui.RegisterActivity false".
        return started.hasExtra("type") ? name + " " + started.getIntExtra("type", -1)
                : started.hasExtra("isBuy") ? name + " " + started.getBooleanExtra("isBuy", false) : name;
    }

    private static String label(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvPersonal)).getText().toString();
    }

    /**
     * Only loginType varies between tests; with "1" the screen label shows the username and with
     * "2" the nickname, as the tests below assert.
     */
    private static User user(String loginType) {
        User user = new User();
        user.setLoginType(loginType);
        user.setUsername("alice");
        user.setNickName("Alice W");
        return user;
    }

    private static SettingActivity mine() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void mineShowsLoginThenTheUsersName() {
        // Logging out first makes the screen start in its logged-out state whatever earlier tests
        // saved.
        UserManager.getInstance().logout();
        SettingActivity mine = mine();
        assertEquals("登录/注册", label(mine));
        mine.findViewById(R.id.tvPersonal).performClick();
        assertEquals(".loginAndVip.ui.RegisterActivity false", name(shadowOf(mine).getNextStartedActivity()));

        UserManager.getInstance().saveUser(user("1"));
        // Posting UserEvent makes the already open screen refresh its label without being rebuilt.
        EventBus.getDefault().post(new UserEvent());
        assertEquals("alice", label(mine));
        mine.findViewById(R.id.tvPersonal).performClick();
        assertEquals(".loginAndVip.ui.UserActivity", name(shadowOf(mine).getNextStartedActivity()));
    }

    @Test
    public void mineItemsAndVipEntryOpenTheirScreens() {
        UserManager.getInstance().logout();
        SettingActivity mine = mine();
        // Row order when logged out; row 0 leads to registration because no user is saved.
        String[] expected = {".loginAndVip.ui.RegisterActivity false", ".activity.FeedbackActivity", ".activity.AboutUsActivity",
                ".activity.PrivacyActivity 0", ".activity.PrivacyActivity 1"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], name(tap(mine, R.id.recyclerMine, i)));
        }
        mine.findViewById(R.id.ivVip).performClick();
        assertEquals(".loginAndVip.ui.RegisterActivity true", name(shadowOf(mine).getNextStartedActivity()));

        // A new SettingActivity is built after saving the user, so the label and targets are read
        // at setup; loginType "2" makes the label show the nickname.
        UserManager.getInstance().saveUser(user("2"));
        SettingActivity loggedIn = mine();
        assertEquals("Alice W", label(loggedIn));
        loggedIn.findViewById(R.id.ivVip).performClick();
        assertEquals(".loginAndVip.ui.VipActivity", name(shadowOf(loggedIn).getNextStartedActivity()));
        assertEquals(".loginAndVip.ui.UserActivity", name(tap(loggedIn, R.id.recyclerMine, 0)));
    }

    @Test
    public void aboutUsShowsVersionQqAndHours() {
        // Row 2 is the about item; its started intent launches AboutUsActivity as the app would.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, tap(mine(), R.id.recyclerMine, 2)).setup().get();
        assertEquals("V2.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("客服QQ: YOUR_SERVICE_QQ", ((TextView) about.findViewById(R.id.tv_customer_service)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_service_des)).getText().toString().startsWith("客服工作时间：工作日9:00-12:00,14:00-18:00。"));
    }

    @Test
    public void feedbackSubmitThanksAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, tap(mine(), R.id.recyclerMine, 1)).setup().get();
        // Submitting with the fields left empty still thanks the user and finishes the screen.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** Opens PrivacyActivity until its page is loaded; the page is then reported finished, as the WebView does. */
    private static ShadowWebView page(Intent intent) {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView view = privacy.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        // The page can arrive either as a loaded URL or as data with a base URL, since it comes
        // from the server reply or from a bundled asset, so either one ends the wait.
        idleUntil(() -> web.getLastLoadedUrl() != null || web.getLastLoadDataWithBaseURL() != null);
        // The script assertions in the tests depend on this call, because the activity fills the
        // page from its onPageFinished handler.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        return web;
    }

    private static ShadowWebView page(int type) {
        // Type 0 opens the privacy policy, 1 the user agreement and 2 the VIP page, as the
        // fallback test asserts.
        return page(new Intent().putExtra("type", type));
    }

    @Test
    public void policyPageShowsTheServersPolicyAndFillsThePage() {
        ShadowWebView web = page(tap(mine(), R.id.recyclerMine, 3));
        // Row 3 loads the policy HTML from the server reply as data, and onPageFinished then calls
        // setqq with the service QQ.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h3>手持弹幕隐私政策</h3>"));
        assertEquals("setqq('YOUR_SERVICE_QQ')", web.getLastEvaluatedJavascript());
    }

    @Test
    public void policyPagesFallBackToTheBundledPageAndShowAgreementAndVipNotes() throws Exception {
        // With the server stopped, with an empty policy for this package, and with a reply that
        // has no policies, each of the three cases falls back to the bundled privacy_policy.html.
        server.stop();
        assertEquals("file:///android_asset/privacy_policy.html", page(0).getLastLoadedUrl());
        server = ApiServer.start(8866, "{\"policies\":{\"com.ixvetor.yydm\":\"\"}}");
        assertEquals("file:///android_asset/privacy_policy.html", page(0).getLastLoadedUrl());
        server.stop();
        server = ApiServer.start(8866, "{}");
        assertEquals("file:///android_asset/privacy_policy.html", page(0).getLastLoadedUrl());

        assertEquals("file:///android_asset/user_agreement.html", page(1).getLastLoadedUrl());
        ShadowWebView vip = page(2);
        assertEquals("file:///android_asset/vip.html", vip.getLastLoadedUrl());
        // The VIP page is filled by a setVipContent call once onPageFinished runs.
        assertTrue(vip.getLastEvaluatedJavascript().startsWith("setVipContent('"));
    }

    @Test
    public void otherVersionMineItemsOpenTheirScreens() {
        // MineActivity lists the same screens in another order and uses the recycler_mine id.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        String[] expected = {".activity.PrivacyActivity 0", ".activity.PrivacyActivity 1", ".activity.FeedbackActivity", ".activity.AboutUsActivity"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], name(tap(mine, R.id.recycler_mine, i)));
        }
    }

    @Test
    public void templatePickerPostsItsNumberAndCloses() {
        Shares shares = new Shares();
        EventBus.getDefault().register(shares);
        try {
            for (int i = 0; i < 5; i++) {
                // A new ModelActivity is built for each row, because each tap finishes the picker.
                ModelActivity model = Robolectric.buildActivity(ModelActivity.class).setup().get();
                // Row i posts i + 1 through EventBus and starts no activity; for example row 0
                // gives n = 1 and row 4 gives n = 5.
                assertNull(tap(model, R.id.recycler_mine, i));
                assertEquals(i + 1, shares.n);
                assertTrue(model.isFinishing());
            }
        } finally {
            // Unregisters even when an assertion fails, because the default EventBus instance
            // outlives this test.
            EventBus.getDefault().unregister(shares);
        }
    }
}
