/*
 * Robolectric tests for the ad behaviour in MainActivity: the banner placed in fl_banner, its
 * dislike dialog, and the gate that holds an action until an ad closes. They read and set the
 * static fields lastAdShownTime and pendingActivityName of BaseAdActivity and bannerStock of
 * TTAdNative, which keep their values across activity instances, so a test sets them directly to
 * reach each case. The close is simulated by posting AdCloseEvent on EventBus and idling the main
 * looper.
 */
package com.ixvetor.yydm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.activity.MainActivity;
import com.ixvetor.yydm.loginAndVip.ui.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdsJobTest extends AppTestBase {

    private static String shown(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_text_0)).getText().toString();
    }

    @Test
    public void bannerDislikeAndWatchAdLetTheAppGoOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout banner = main.findViewById(R.id.fl_banner);
        // The banner is added asynchronously, so the test waits for a child before clicking it.
        idleUntil(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        ListView words = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dislike_custom);
        assertEquals(4, words.getAdapter().getCount());
        assertEquals("屏蔽该广告主", ((FilterWord) words.getAdapter().getItem(2)).getName());
        // Picking the filter word at position 2 removes the banner view from its container.
        words.performItemClick(null, 2, 2);
        assertEquals(0, banner.getChildCount());

        TTAdNative.bannerStock = 0; // a load that fills no ad leaves the banner out
        // With lastAdShownTime reset to 0 the interval cannot be what keeps the next banner out,
        // so the empty container below is due to bannerStock being 0.
        BaseAdActivity.lastAdShownTime = 0;
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(next.getMainLooper()).idle();
        assertEquals(0, ((FrameLayout) next.findViewById(R.id.fl_banner)).getChildCount());
    }

    @Test
    public void gatesFollowTheIntervalAndTheCloseGoesToThePendingActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((FrameLayout) main.findViewById(R.id.fl_banner)).getChildCount() > 0);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(second.getMainLooper()).idle();
        // A second activity set up right after the first gets no banner, because the interval
        // since the last shown ad has not passed.
        assertEquals(0, ((FrameLayout) second.findViewById(R.id.fl_banner)).getChildCount());

        ((EditText) main.findViewById(R.id.et_input)).setText("二");
        main.findViewById(R.id.iv_send).performClick();
        // Sending text is gated: the text is not shown yet and MainActivity is recorded as the
        // activity waiting for the ad to close.
        assertEquals(MainActivity.class.getName(), BaseAdActivity.pendingActivityName);

        BaseAdActivity.pendingActivityName = RegisterActivity.class.getName();
        // A close event while another activity is pending leaves this screen's text unchanged and
        // keeps that pending name.
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(main.getMainLooper()).idle();
        assertNotEquals("二", shown(main));
        assertEquals(RegisterActivity.class.getName(), BaseAdActivity.pendingActivityName);

        BaseAdActivity.pendingActivityName = MainActivity.class.getName();
        // When the pending name is MainActivity, the close shows the held text and clears the
        // pending name to null.
        EventBus.getDefault().post(new AdCloseEvent());
        shadowOf(main.getMainLooper()).idle();
        assertEquals("二", shown(main));
        assertNull(BaseAdActivity.pendingActivityName);
    }
}
