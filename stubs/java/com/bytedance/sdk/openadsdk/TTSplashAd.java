/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * TTSplashAd: a blank View. Once the listener is set, while that view is in a container, the ad reports
 * onAdShow and, about a second later, onAdTimeOver (the end of the splash countdown). Nothing is downloaded,
 * so a download listener is ignored.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public final class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final long COUNTDOWN_MILLIS = 1000L;

    private final View splashView;

    TTSplashAd(Context context) {
        this.splashView = new View(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * No skip button is shown here, so onAdSkip never fires, unlike the real splash view.
     */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        TTAdSdk.postToMain(() -> {
            if (splashView.getParent() != null) {
                listener.onAdShow(splashView, getInteractionType());
            }
        }, 0);
        TTAdSdk.postToMain(() -> {
            if (splashView.getParent() != null) {
                listener.onAdTimeOver();
            }
        }, COUNTDOWN_MILLIS);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
