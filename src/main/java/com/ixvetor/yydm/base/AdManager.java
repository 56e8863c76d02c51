/*
 * Lazily created singleton that loads ads through the SDK's native loader and reports completion
 * over EventBus. Callers set the host activity with setActivity, then ask for an interstitial, for
 * a banner placed into a container, or for a VIP gate dialog that can lead to an interstitial.
 * Interstitial requests post an AdCloseEvent when they are skipped, fail to load or are closed,
 * and the gate posts one in its fallback and already-VIP cases; banners post nothing. The activity
 * reference is shared, so each call uses whichever activity was set last.
 */
package com.ixvetor.yydm.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetor.yydm.App;
import com.ixvetor.yydm.loginAndVip.ui.RegisterActivity;
import com.ixvetor.yydm.loginAndVip.ui.VipActivity;
import com.ixvetor.yydm.loginAndVip.ui.VipDialog;
import com.ixvetor.yydm.loginAndVip.ui.VipDialogListener;
import com.ixvetor.yydm.user.UserManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {
    @SuppressLint("StaticFieldLeak")
    private static AdManager instance;

    /**
     * getInstance recreates this whenever it is null, and showInterstitialAd treats null as "no
     * ads".
     */
    private TTAdNative ttAdNative;

    /**
     * Single exit signal for the interstitial and gate flows; BaseAdActivity subscribers match it
     * against their pending class name.
     */
    private void postAdClose() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private AdManager() {
        ttAdNative = AdSdkInitializer.getAdManager()
                .createAdNative(App.getContext());
    }

    /**
     * Creates the instance on first use; the second check replaces a null loader left from an
     * earlier call, so it does not stay null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        if (instance.ttAdNative == null) {
            instance.ttAdNative = AdSdkInitializer.getAdManager()
                    .createAdNative(App.getContext());
        }
        return instance;
    }

    /**
     * Loads a full-screen video ad and shows it on the activity passed to setActivity, which must
     * be set first.
     */
    public void showInterstitialAd() {
        // Skipping still posts the close event so a screen waiting in adClose proceeds as if the
        // ad had closed.
        if (ttAdNative == null || !AdConfig.adsEnabled || AdConfig.vipMode) {
            postAdClose();
            return;
        }
        // Asks for a 500 by 500 express view with deep links allowed; the orientation value is
        // passed straight to the SDK.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialCodeId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(1)
                .build();

        // Loading is asynchronous: the ad is shown only inside the load callback, and the close
        // event comes later from onAdClose or onError.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("广告TAG", "Callback --> 插屏广告 show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("广告TAG", "Callback --> 插屏广告 bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("广告TAG", "Callback --> 插屏广告 close");
                        postAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("广告TAG", "Callback --> 插屏广告 complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("广告TAG", "Callback --> 插屏广告 skipped");
                    }
                });
                // Shows right after load rather than waiting for a cache callback; the two cached
                // callbacks below are left empty.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            // Load failures post the close event too, so the caller continues without an ad.
            @Override
            public void onError(int code, String msg) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + msg);
                postAdClose();
            }
        });
    }


    private Activity activity;

    /**
     * Returns this so calls chain, e.g. getInstance().setActivity(a).showBannerAd(c).
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Loads banner express ads into the container; unlike the interstitial, nothing is posted when
     * ads are off or loading fails.
     */
    public void showBannerAd(ViewGroup container) {



        if (!AdConfig.adsEnabled || AdConfig.vipMode) {
            return;
        }

        // Requests up to three banners sized 600 by 90, though only the first loaded one is used.
        AdSlot adSlot = new AdSlot.Builder()

                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90)
                .build();

        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("广告TAG",
                        "showBannerBottom code==" + i + ", message = " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list or a null first entry ends the flow with no banner shown.
                if (ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Slide interval in milliseconds: 15 * 1000 = 15000, so slides switch every 15
                // seconds.
                ad.setSlideIntervalTime(15 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    // The view is attached only once rendering succeeds; clearing first keeps a
                    // single banner in the container even when this runs repeatedly.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (container != null) {

                            container.removeAllViews();

                            container.addView(view);

                        }
                    }
                });
                // The custom dislike dialog is attached only when the ad supplies at least one
                // reason; choosing any reason empties the container.
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setFilterSelectListener(value -> container.removeAllViews());
                    ad.setDislikeDialog(dislikeDialog);
                }
                // Rendering is asynchronous and ends in onRenderSuccess or onRenderFail above.
                ad.render();
            }
        });

    }


    /**
     * Routes the user toward ads or VIP. With ads on and VIP mode off it opens VipDialog:
     * already-VIP ends the flow through the close event and the ad button plays an interstitial.
     * With ads on, VIP mode on and loginCheck set, it opens registration or the VIP screen and
     * posts nothing. Every other case posts the close event at once.
     */
    public void showVipGate(boolean loginCheck, boolean useAd) {

        if (AdConfig.adsEnabled && !AdConfig.vipMode) {

            VipDialog.show(activity, new VipDialogListener() {
                @Override
                public void onAlreadyVip() {
                    postAdClose();
                }

                @Override
                public void onShowAdClicked() {

                    showInterstitialAd();
                }
            }, useAd);
        } else if (loginCheck && AdConfig.adsEnabled) {
            if (!UserManager.getInstance().isLoggedIn()) {
                RegisterActivity.startActivity(activity, true);
            } else {
                activity.startActivity(new Intent(activity, VipActivity.class));
            }
        } else {
            postAdClose();
        }
    }
}
