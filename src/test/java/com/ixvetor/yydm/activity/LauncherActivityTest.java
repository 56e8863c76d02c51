package com.ixvetor.yydm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.base.AdConfig;
import com.ixvetor.yydm.base.BaseAdActivity;
import com.sun.net.httpserver.HttpServer;

import apistub.ApiServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherActivityTest extends AppTestBase {

    /** Starts LauncherActivity until it opens MainActivity; returns whether it showed the splash ad. */
    private static boolean launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with getNextStartedActivity.
        idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        return ((FrameLayout) launcher.findViewById(R.id.splash_container)).getChildCount() > 0;
    }

    /** As launch(), with the stand-in answering the config (for either key) with these values. */
    private boolean launch(String channelValue, String status, int closeAd, int vacation) throws Exception {
        server.stop();
        String config = "{\"closeAd\":" + closeAd + ",\"vacation\":" + vacation + ",\"obj\":{\"appName\":\"YOUR_AD_APP_ID\","
                + "\"huawei\":\"\",\"official\":\"" + channelValue + "\",\"status\":\"" + status + "\"}}";
        server = ApiServer.start(8866, "{\"configs\":{\"YOUR_AD_APP_ID\":" + config + ",\"com.ixvetor.yydm\":" + config + "}}");
        // An earlier launch in the same test may have left vipMode true; clearing it makes each
        // launch show only its own outcome.
        AdConfig.vipMode = false;
        return launch();
    }

    @Test
    public void configSetsVipModeAndAdInterval() throws Exception {
        // A value the config never yields, so reading 120000 afterwards proves the first launch
        // wrote the interval.
        BaseAdActivity.adIntervalMillis = 1;
        assertFalse(launch("2.0", "0", 0, 2));
        assertTrue(AdConfig.vipMode);
        assertEquals(120000L, BaseAdActivity.adIntervalMillis);

        assertTrue(launch("1.0", "0", 0, 2));
        assertFalse(AdConfig.vipMode);

        // With status 1 the expected interval follows vacation: 1 gives 60000 ms, 2 gives 30000
        // ms, and 0 (below) keeps 120000 ms.
        assertTrue(launch("1.0", "1", 0, 1));
        assertEquals(60000L, BaseAdActivity.adIntervalMillis);
        assertTrue(launch("1.0", "1", 0, 2));
        assertEquals(30000L, BaseAdActivity.adIntervalMillis);
        // closeAd counts only on the huawei and vivo channels; this build's channel is official
        assertTrue(launch("1.0", "1", 1, 0));
        assertFalse(AdConfig.vipMode);
        assertEquals(120000L, BaseAdActivity.adIntervalMillis);

        assertFalse(launch("2.0", "1", 0, 1));
        assertTrue(AdConfig.vipMode);

        // Without a splash code id the test expects VIP mode and no splash, even on channel value
        // 1.0.
        AdConfig.setSplashCodeId("");
        assertFalse(launch("1.0", "1", 0, 1));
        assertTrue(AdConfig.vipMode);
    }

    @Test
    public void configErrorsAreRetriedTwiceThenTheStartGoesOn() throws Exception {
        server.stop();
        AtomicInteger requests = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8866), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            assertTrue(launch());
        } finally {
            failing.stop(0);
        }
        // Three requests: the first and two retries, after which the start still reached
        // MainActivity with the splash shown.
        assertEquals(3, requests.get());
    }
}
