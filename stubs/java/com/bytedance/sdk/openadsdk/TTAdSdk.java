/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * TTAdSdk: init always succeeds (isInitSuccess() is true afterwards).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile boolean initSuccess;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** Replaces the config's data (e.g. the personalised-ads setting); a blank ad has nothing to personalise. */
    public static void updateAdConfig(TTAdConfig adConfig) {
    }

    static void postToMain(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }
}
