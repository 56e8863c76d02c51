/*
 * Base screen that runs an ad or VIP gate before an action and resumes with proceed once the gate
 * finishes. A screen records its class name in the static pendingActivityName and asks AdManager
 * for the gate; the AdCloseEvent that arrives over EventBus calls proceed only on the screen whose
 * name matches. The timing fields are static, so the throttle is shared by all screens.
 */
package com.ixvetor.yydm.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ixvetor.yydm.loginAndVip.ui.RegisterActivity;
import com.ixvetor.yydm.loginAndVip.ui.VipActivity;
import com.ixvetor.yydm.user.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdActivity extends BaseActivity {

    public static long lastAdShownTime = 0;
    /**
     * 2 * 60 * 1000 = 120000 ms, a two-minute gap used for both the banner throttle and the reward
     * check.
     */
    public static long adIntervalMillis = 2 * 60 * 1000L;
    public static long lastRewardTime = 0;

    /**
     * Hook for subclasses that runs once the gate is passed; empty by default.
     */
    protected void proceed() {}


    public static String pendingActivityName;


    protected void showBannerAd(ViewGroup container) {
        if (AdConfig.vipMode) {
            return;
        }

        // Shared throttle: a banner shown at t=0 blocks any further one until t=120 s, no matter
        // which screen asks.
        if (System.currentTimeMillis() - lastAdShownTime >= adIntervalMillis) {
            lastAdShownTime = System.currentTimeMillis();
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.showBannerAd(container);
        }
    }

    protected void checkLoginAndVip() {

        if (AdConfig.vipMode) {
            if (!UserManager.getInstance().isLoggedIn()) {
                RegisterActivity.startActivity(this, true);
            } else if (!UserManager.getInstance().isVip()) {
                mContext.startActivity(new Intent(mContext, VipActivity.class));
            } else {
                proceed();
            }
        } else {
            pendingActivityName = getClass().getName();

            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(mContext);
            adManager.showVipGate(true, true);
        }


    }

    protected void checkAdThenProceed() {
        if (AdConfig.vipMode) {
            proceed();
        } else if (System.currentTimeMillis() - lastRewardTime < adIntervalMillis) {
            proceed();
        } else {
            pendingActivityName = getClass().getName();

            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(mContext);

            adManager.showVipGate(false, false);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Every registered screen receives the event; the name check and reset make only the
        // requester proceed, and only once.
        if (getClass().getName().equals(pendingActivityName)) {
            pendingActivityName = null;
            proceed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }
}
