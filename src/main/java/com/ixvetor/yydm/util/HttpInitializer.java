/*
 * Sets up the app-wide RxHttp client from an Application. It builds an OkHttp client that stores
 * cookies in a file and uses 10-second timeouts, reads the base domain from a string resource, and
 * adds a 100000-byte disk cache. The cache goes to the network first and reads cached data only
 * when the request fails.
 */
package com.ixvetor.yydm.util;

import android.app.Application;

import com.ixvetor.yydm.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

import okhttp3.OkHttpClient;

public class HttpInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    public static void init(Application application) {
        //设置Cookie
        File externalCacheDir = application.getExternalCacheDir();
        File cookieCache = new File(externalCacheDir, "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new rxhttp.wrapper.cookie.CookieStore(cookieCache))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        //okhttp设置
        RxHttp.init(okHttpClient);
        RxHttp.setDomain(application.getString(R.string.api_url));


        File cacheFile = new File(externalCacheDir, "RxHttpCache");
        RxHttp.setDebug(true, true);
        //开启全局缓存
        rxhttp.RxHttpPlugins.setCache(
                cacheFile,
                100000L,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // A parameter named time is left out of cache keys, so requests that differ only in that
        // value share one cached entry.
        rxhttp.RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
