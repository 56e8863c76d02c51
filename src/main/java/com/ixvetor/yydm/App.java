/*
 * Sets up process-wide state when the application starts: it keeps itself for static lookup,
 * initialises HTTP and LitePal database support, pre-initialises the analytics SDK with this
 * build's channel string, and loads setting options on a background thread.
 */
package com.ixvetor.yydm;

import com.ixvetor.yydm.util.HttpInitializer;
import com.ixvetor.yydm.util.SettingOptions;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class App extends android.app.Application {

    private static App instance;

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other initialiser runs, so getContext is non-null for everything
        // called after this line.
        instance = this;
        HttpInitializer.init(this);
        LitePal.initialize(this);
        // 友盟预初始化，第三个参数为渠道
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY",getString(R.string.channel));

        new Thread() {
            @Override
            public void run() {
                super.run();
                SettingOptions.initOptions();
            }
        }.start();
    }
}
