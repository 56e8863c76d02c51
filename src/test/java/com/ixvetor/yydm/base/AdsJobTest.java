package com.ixvetor.yydm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.activity.MainActivity;
import com.ixvetor.yydm.loginAndVip.ui.RegisterActivity;
import com.ixvetor.yydm.loginAndVip.ui.VipDialog;
import com.ixvetor.yydm.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdsJobTest extends AppTestBase {

    public static class Closes {
        int count;

        @Subscribe
        public void onClose(AdCloseEvent event) {
            count++;
        }
    }

    private static String send(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.et_input)).setText(text);
        main.findViewById(R.id.iv_send).performClick();
        shadowOf(main.getMainLooper()).idle();
        return ((TextView) main.findViewById(R.id.tv_text_0)).getText().toString();
    }

    @Test
    public void bannerDislikeAndWatchAdLetTheAppGoOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout banner = main.findViewById(R.id.fl_banner);
        idleUntil(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        ListView words = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dislike_custom);
        assertEquals(4, words.getAdapter().getCount());
        assertEquals("屏蔽该广告主", ((FilterWord) words.getAdapter().getItem(2)).getName());
        words.performItemClick(null, 2, 2);
        assertEquals(0, banner.getChildCount());

        assertNotEquals("加油", send(main, "加油"));
        ShadowDialog.getLatestDialog().findViewById(R.id.showAd).performClick();
        idleUntil(() -> "加油".contentEquals(((TextView) main.findViewById(R.id.tv_text_0)).getText()));
    }

    @Test
    public void gatesFollowTheIntervalAndTheCloseGoesToThePendingActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((FrameLayout) main.findViewById(R.id.fl_banner)).getChildCount() > 0);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(second.getMainLooper()).idle();
        assertEquals(0, ((FrameLayout) second.findViewById(R.id.fl_banner)).getChildCount());

        BaseAdActivity.lastRewardTime = System.currentTimeMillis();
        assertEquals("一", send(main, "一"));
        assertNull(ShadowDialog.getLatestDialog());

        BaseAdActivity.lastRewardTime = System.currentTimeMillis() - BaseAdActivity.adIntervalMillis;
        assertEquals("一", send(main, "二"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertEquals(MainActivity.class.getName(), BaseAdActivity.pendingActivityName);

        BaseAdActivity.pendingActivityName = RegisterActivity.class.getName();
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(main.getMainLooper()).idle();
        assertEquals("一", ((TextView) main.findViewById(R.id.tv_text_0)).getText().toString());
        assertEquals(RegisterActivity.class.getName(), BaseAdActivity.pendingActivityName);

        BaseAdActivity.pendingActivityName = MainActivity.class.getName();
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(main.getMainLooper()).idle();
        assertEquals("二", ((TextView) main.findViewById(R.id.tv_text_0)).getText().toString());
        assertNull(BaseAdActivity.pendingActivityName);
    }

    @Test
    public void vipModeSkipsBannerAndGateAndAdManagerPostsTheCloseAtOnce() {
        AdConfig.vipMode = true;
        UserManager.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("一", send(main, "一"));
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.fl_banner)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());

        Closes closes = new Closes();
        EventBus.getDefault().register(closes);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = AdManager.getInstance().setActivity(screen);
        ads.showInterstitialAd();
        assertEquals(1, closes.count);
        ads.showVipGate(false, false);
        assertEquals(2, closes.count);
        assertNull(ShadowDialog.getLatestDialog());
        ads.showVipGate(true, true);
        assertEquals(2, closes.count);
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
