/*
 * Holds process-wide ad settings as static state: the app and slot identifiers that the SDK
 * initializer and ad manager read when they build a config or request, plus two public flags the
 * ad code checks before loading anything. Setters must run before the SDK is initialized or a slot
 * is requested, because the values are read at that moment.
 */
package com.ixvetor.yydm.base;

public class AdConfig {
    private static String appId               = "YOUR_AD_APP_ID";
    private static String splashCodeId        = "YOUR_SPLASH_CODE_ID";
    private static String interstitialCodeId  = "YOUR_INTERSTITIAL_CODE_ID";
    private static String bannerCodeId        = "YOUR_BANNER_CODE_ID";
    /**
     * When false, no ad is loaded, and the interstitial and gate paths post a close event at once
     * so waiting screens still continue.
     */
    public static  boolean adsEnabled            = true;
    public static  boolean vipMode             = false;

    public static String getAppId()               { return appId; }
    public static String getSplashCodeId()        { return splashCodeId; }
    public static String getInterstitialCodeId()  { return interstitialCodeId; }
    public static String getBannerCodeId()        { return bannerCodeId; }

    public static void setPlaceholder(String id)   {  }
    public static void setAppId(String id)                 { appId = id; }
    public static void setSplashCodeId(String id)          { splashCodeId = id; }
    public static void setInterstitialCodeId(String id)    { interstitialCodeId = id; }
    public static void setBannerCodeId(String id)          { bannerCodeId = id; }

    public static int adRequestCount = 0;
}
