package com.ixvetor.yydm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixvetor.yydm.base.AdConfig;
import com.ixvetor.yydm.base.BaseAdActivity;
import com.ixvetor.yydm.user.AppConfig;
import com.ixvetor.yydm.user.UserManager;

import apistub.ApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test in Robolectric with the API stand-in on the port the app's settings name (api_url, oss_endpoint). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new server for each test on port 8866, stopped after it.
     */
    protected ApiServer server;

    /**
     * Waits for App's option-loading thread. Each test's App adds the rows again to the static lists, so a list
     * holds its rows once per App started in this JVM (in the app's own process, once).
     */
    private static void awaitAppOptions() throws InterruptedException {
        // The prefix matches App's inner and anonymous classes by binary name. Joining a thread
        // that has already ended returns at once, so a thread with several matching frames costs
        // nothing extra.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("com.ixvetor.yydm.App$")) {
                    thread.join();
                }
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        // Runs before anything else in setup, so App's loading cannot overlap the static state set
        // below.
        awaitAppOptions();
        server = ApiServer.start(8866);
        // Robolectric keeps static fields from one test class to the next: start each test with the app's own values
        AdConfig.setAppId("YOUR_AD_APP_ID");
        AdConfig.setSplashCodeId("YOUR_SPLASH_CODE_ID");
        AdConfig.setInterstitialCodeId("YOUR_INTERSTITIAL_CODE_ID");
        AdConfig.setBannerCodeId("YOUR_BANNER_CODE_ID");
        AdConfig.adsEnabled = true;
        AdConfig.vipMode = false;
        AdConfig.adRequestCount = 0;
        BaseAdActivity.lastAdShownTime = 0;
        BaseAdActivity.lastRewardTime = 0;
        // Two minutes (120000 ms), the value the launcher test expects back when a config leaves
        // the interval alone.
        BaseAdActivity.adIntervalMillis = 2 * 60 * 1000L;
        BaseAdActivity.pendingActivityName = null;
        // Banners are unlimited unless a test lowers the stock.
        TTAdNative.bannerStock = Integer.MAX_VALUE;
        // utilcode's SPUtils keeps its SharedPreferences across tests, and screens of earlier tests stay registered
        // on the default EventBus: start each test with nothing saved and a new bus
        SPUtils.getInstance().clear();
        // Once defaultInstance is null, the next EventBus.getDefault() builds a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Comes after the clear, so the user state is read from empty preferences.
        UserManager.getInstance().init();
        // the settings LauncherActivity loads at every start, for tests that open a screen directly
        AppConfig.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Looper time runs ahead of wall time: each pass advances the looper 100 ms but sleeps
        // only 20 ms, so delayed tasks fall due well within ten real seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The check comes after idling, so even a condition that is already true runs 100 ms
            // of looper time; idleUntil(() -> true) relies on this to flush posted work.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown as an error so the test fails instead of going on with the loop.
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }
}
