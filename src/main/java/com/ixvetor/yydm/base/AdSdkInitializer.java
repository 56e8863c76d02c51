/*
 * Initializes the ad SDK once and keeps the user's personalized-ads choice in sync with it. The
 * choice lives in private shared preferences and becomes a small JSON payload that is sent both at
 * init and whenever the setting changes. AdManager obtains its loader through getAdManager.
 */
package com.ixvetor.yydm.base;

import android.content.SharedPreferences;

import com.ixvetor.yydm.App;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkInitializer {

    private static TTAdConfig buildAdConfig() {
        boolean personalized = isPersonalAdsEnabled();
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .directDownloadNetworkType()
                .data(buildPersonalizationData(personalized))
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                ;

        return builder.build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback) {
        // A second init is skipped, but the callback still gets success so callers can treat both
        // paths alike.
        if (!TTAdSdk.isInitSuccess()) {
            TTAdSdk.init(App.getContext(), buildAdConfig(), callback);
        } else {

            if (callback != null) {
                callback.success();
            }


        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * For true this yields [{"name":"personal_ads_type","value":"1"}], for false the value is "0";
     * a JSON error returns an empty string instead.
     */
    private static String buildPersonalizationData(boolean personalized) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", personalized ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static boolean isPersonalAdsEnabled() {
        SharedPreferences sp = App.getContext().getSharedPreferences("ADNotice", android.content.Context.MODE_PRIVATE);
        // Defaults to true when the key was never written, so personalized ads stay on until the
        // user opts out.
        return sp.getBoolean("isOpen", true);
    }


    public static void init(TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }


    /**
     * Saves the choice first, then pushes a config carrying only the personalization data so the
     * running SDK picks it up without calling init again.
     */
    public static void setPersonalAdsEnabled(boolean enabled) {
        SharedPreferences sp = App.getContext().getSharedPreferences("ADNotice", android.content.Context.MODE_PRIVATE);
        sp.edit().putBoolean("isOpen", enabled).apply();


        TTAdConfig config = new TTAdConfig.Builder()
                .data(buildPersonalizationData(enabled))
                .build();
        TTAdSdk.updateAdConfig(config);
    }
}
