/*
 * Runs the start-up splash. It resets ad timers, loads app and user config, then fetches remote
 * settings to decide whether ads are off (AdConfig.vipMode) and how often BaseAdActivity may show
 * them. Control goes from init to requestAppConfig or requestAdConfig, then scheduleSplash,
 * initAdAndShowSplash and loadSplashAd2, and finally goToMain. Both config requests share one
 * retry counter, and the handler's delayed start is cancelled in onDestroy.
 */
package com.ixvetor.yydm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.base.AdConfig;
import com.ixvetor.yydm.base.AdSdkInitializer;
import com.ixvetor.yydm.base.BaseAdActivity;
import com.ixvetor.yydm.base.ScreenUtils;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.loginAndVip.model.AdConfigModel;
import com.ixvetor.yydm.user.AppConfig;
import com.ixvetor.yydm.user.UserManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 开始
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Set by LauncherActivity_ViewBinding, whose unbind sets it back to null; that is why the ad
     * callbacks and onDestroy check it for null before use.
     */
    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;


    /**
     * Shared by both config requests, starting at 1. Trace: a failure at 1 bumps it to 2 and
     * retries, a failure at 2 bumps it to 3 and retries, and a failure at 3 stops retrying and
     * calls scheduleSplash, so there are three attempts in all.
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd2 asks for an ad four fifths of the screen height; it starts false.
     */
    private boolean shrinkSplash = false;
    /**
     * Bound to the main looper so the delayed splash start runs on the UI thread; onDestroy
     * removes its pending callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts MainActivity and closes the launcher; the overridden finish turns off the exit
     * animation.
     */
    private void goToMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * Taken when the ad ids are already stored: it queries the config saved under the current app
     * id, sets vipMode and the ad interval from the response, then calls scheduleSplash.
     * RxLife.toMain delivers results on the main thread and ties the subscription to this
     * activity's lifecycle.
     */
    private void requestAdConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AdConfig.getAppId());
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel model) {
                        // vipMode (ads off) is decided in this order. Status "0" together with a
                        // "2.0" entry for this channel turns it on. Otherwise, for the huawei and
                        // vivo channels, a closeAd value other than -1 decides it, with 1 meaning
                        // on. Otherwise the channel entry being "2.0" decides it. A non-200 code
                        // or a missing map falls back to closeAd == 1.
                        if (model.getCode() == 200) {
                            Map<String, String> config = model.getObj();
                            if (config != null) {
                                String status = config.get("status");
                                if ("0".equals(status) && "2.0".equalsIgnoreCase(config.get(getString(R.string.channel)))) {
                                    AdConfig.vipMode = true;
                                } else {
                                    String channel = getString(R.string.channel);
                                    if (model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                        AdConfig.vipMode = model.getCloseAd() == 1;
                                    } else {
                                        AdConfig.vipMode = "2.0".equalsIgnoreCase(config.get(getString(R.string.channel)));
                                    }
                                }

                                // vacation becomes adRequestCount. Status "0" resets the count to
                                // 0 and sets a 120000 ms interval. Otherwise counts 0, 1 and 2
                                // give 120000, 60000 and 30000 ms, and any other count leaves
                                // BaseAdActivity's interval as it was.
                                AdConfig.adRequestCount = model.getVacation();
                                if ("0".equals(config.get("status"))) {
                                    BaseAdActivity.adIntervalMillis = 120000L;
                                    AdConfig.adRequestCount = 0;
                                } else {
                                    if (AdConfig.adRequestCount == 0) {
                                        BaseAdActivity.adIntervalMillis = 120000L;
                                    } else if (AdConfig.adRequestCount == 1) {
                                        BaseAdActivity.adIntervalMillis = 60000L;
                                    } else if (AdConfig.adRequestCount == 2) {
                                        BaseAdActivity.adIntervalMillis = 30000L;
                                    }
                                }
                            } else {
                                AdConfig.vipMode = model.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.vipMode = model.getCloseAd() == 1;
                        }
                        // Reached after every delivered response, whatever the code or map, so
                        // start-up always moves on once the server answers.
                        scheduleSplash();
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (retryCount > 2) {
                            scheduleSplash();
                        } else {
                            retryCount += 1;
                            requestAdConfig();
                        }
                    }
                });
    }

    /**
     * Called only from the branch of initAdAndShowSplash where ads are on, so full analytics
     * start-up happens only in that case; App has already done the pre-initialisation.
     */
    private void initUmeng() {
        /**
         * 友盟SDK初始化
         * */
        UMConfigure.init(LauncherActivity.this, "YOUR_UMENG_APP_KEY",
                getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");

        /**
         * 友盟页面统计-自动采集Activity名称
         * */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


    }

    /**
     * Runs 500 ms after scheduleSplash. With vipMode on it goes straight to MainActivity.
     * Otherwise it starts analytics and loads the splash ad, first initialising the ad SDK if
     * needed. If that initialisation fails, vipMode is turned on for the rest of the process and
     * the launcher moves on to MainActivity.
     */
    private void initAdAndShowSplash() {
        if (!AdConfig.vipMode) {
            initUmeng();
            Log.i("广告TAG","开始初始化");
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG","初始化成功1");
                loadSplashAd2();
            } else {
                AdSdkInitializer.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG","初始化失败");
                        AdConfig.vipMode = true;
                        goToMain();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG","初始化成功");
                        loadSplashAd2();
                    }
                });
            }
        } else {
            goToMain();
        }
    }

    /**
     * Sizes the request to the full screen: a width and height in dp for express ads and in px for
     * image ads. Example: 1080×2340 px at 3x density gives 360×780 dp; with shrinkSplash the
     * heights become 624 dp and 1872 px.
     */
    private void loadSplashAd2() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        final float expressViewWidth = ScreenUtils.getScreenWidthDp(LauncherActivity.this);
        final int imageWidth = ScreenUtils.getScreenWidthPx(LauncherActivity.this);
        int imageHeight = ScreenUtils.getScreenHeightPx(LauncherActivity.this);
        float expressViewHeight = ScreenUtils.px2dp(LauncherActivity.this, imageHeight);

        // 缩小开屏广告的高度为原来的4/5
        if (shrinkSplash) {
            expressViewHeight = expressViewHeight * 4.0f / 5.0f;
            imageHeight = (int) (imageHeight * 4 / 5.0f);
        }

        // scheduleSplash has already forced vipMode on when the splash code id was empty, and
        // vipMode sends control straight to MainActivity, so this request is made only with a
        // non-empty code id.
        TTAdNative mTTAdNative = AdSdkInitializer.getAdManager().createAdNative(this);
        // 穿山甲SDK的代码位id
        String mCodeId = AdConfig.getSplashCodeId();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();
        // The trailing 3000 is the load timeout in milliseconds; a timeout and a load error both
        // go on to MainActivity.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onTimeout() {
                goToMain();
            }

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View splashView = ad.getSplashView();
                // The ad view is attached only while the container is bound and the activity is
                // not finishing; otherwise control moves straight to MainActivity.
                if (splashView != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(splashView);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If vipMode has been switched on by now, the ad stays visible but neither the
                    // container nor the ad view takes clicks.
                    if (AdConfig.vipMode) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                } else {
                    goToMain();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMain();
                    }
                });

                // Extra listener only for ads whose interaction type is an app download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShownDownloadActive = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShownDownloadActive) {
                                hasShownDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

            }
        }, 3000);
    }

    /**
     * Taken when the app id equals "1" or no splash code id is stored: it queries the config kept
     * under the package name and stores the ad ids from it.
     */
    private void requestAppConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "com.ixvetor.yydm");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel model) {
                        if (model.getCode() == 200) {
                            Map<String, String> config = model.getObj();
                            if (config != null) {
                                // Map keys feed the ids in order: appName to the app id, huawei to
                                // the splash code id, vivo to the placeholder, xiaomi to the
                                // interstitial id and oppo to the banner id.
                                AdConfig.setAppId(config.get("appName"));
                                AdConfig.setSplashCodeId(config.get("huawei"));
                                AdConfig.setPlaceholder(config.get("vivo"));
                                AdConfig.setInterstitialCodeId(config.get("xiaomi"));
                                AdConfig.setBannerCodeId(config.get("oppo"));

                                String channel = getString(R.string.channel);
                                // Same channel rule as requestAdConfig, minus its first case where
                                // status "0" with a "2.0" channel entry forces vipMode on.
                                if (model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                    AdConfig.vipMode = model.getCloseAd() == 1;
                                } else {
                                    AdConfig.vipMode = "2.0".equalsIgnoreCase(config.get(getString(R.string.channel)));
                                }

                                AdConfig.adRequestCount = model.getVacation();

                                if ("0".equals(config.get("status"))) {
                                    BaseAdActivity.adIntervalMillis = 120000L;
                                    AdConfig.adRequestCount = 0;
                                } else {
                                    if (AdConfig.adRequestCount == 0) {
                                        BaseAdActivity.adIntervalMillis = 120000L;
                                    } else if (AdConfig.adRequestCount == 1) {
                                        BaseAdActivity.adIntervalMillis = 60000L;
                                    } else if (AdConfig.adRequestCount == 2) {
                                        BaseAdActivity.adIntervalMillis = 30000L;
                                    }
                                }
                            } else {
                                AdConfig.vipMode = model.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.vipMode = model.getCloseAd() == 1;
                        }
                        scheduleSplash();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Uses the same retryCount as requestAdConfig, so both follow the
                        // three-attempt trace given at that field.
                        if (retryCount > 2) {
                            scheduleSplash();
                        } else {
                            retryCount += 1;
                            requestAppConfig();
                        }
                    }
                });
    }

    /**
     * An empty splash code id leaves nothing to request, so vipMode is forced on and
     * initAdAndShowSplash will go straight to MainActivity. The 500 ms start goes through handler
     * so onDestroy can cancel it.
     */
    private void scheduleSplash() {
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.vipMode = true;
        }
        handler
                .postDelayed(this::initAdAndShowSplash, 500L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the transition on every exit, including the one
        // in goToMain.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // If an existing task only brings this activity to the front, it closes at once instead of
        // running the splash flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Zeroing BaseAdActivity's timestamps makes ad timing start fresh with each launch.
        BaseAdActivity.lastRewardTime = 0;
        BaseAdActivity.lastAdShownTime = 0;
        AppConfig.init();
        UserManager.getInstance().init();
        // An app id of "1" or an empty splash code id sends the flow through requestAppConfig,
        // which stores the ad ids; otherwise requestAdConfig refreshes settings for the stored app
        // id.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            requestAppConfig();
        } else {
            requestAdConfig();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so the delayed initAdAndShowSplash cannot
        // run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
