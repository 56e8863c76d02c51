package com.ixvetor.yydm.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import k.f.b.b;
import k.f.i.r;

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
                .cookieJar(new k.f.e.a(cookieCache))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        //okhttp设置
        r.o(okHttpClient);


        File cacheFile = new File(externalCacheDir, "RxHttpCache");
        r.r(true, true);
        //开启全局缓存
        k.e_2.h(
                cacheFile,
                100000L,
                b.REQUEST_NETWORK_FAILED_READ_CACHE);
        k.e_2.j("time");
    }
}
