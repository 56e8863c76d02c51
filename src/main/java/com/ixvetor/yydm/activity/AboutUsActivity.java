/*
 * Shows a static about screen with a top bar and back button, a fixed version label, the customer
 * service QQ number read from AppConfig, and a fixed working-hours note. Every view is fetched
 * through a per-activity id cache that fills on first use.
 */
package com.ixvetor.yydm.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.user.AppConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

/**
 * 关于我们
 */
public final class AboutUsActivity extends BaseActivity {

    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    // 按id缓存查找到的View
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("关于我们");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();

            }
        });

        final TextView tv_app_version = (TextView) findViewCached(ViewIds.tv_app_version);
        tv_app_version.setText("V2.0");
        final TextView tv_customer_service = (TextView) findViewCached(ViewIds.tv_customer_service);
        // The QMUI top bar is fetched twice above; the second fetch comes from the cache instead
        // of a new findViewById.
        tv_customer_service.setText("客服QQ: " + AppConfig.customerServiceQq);

        final TextView tv_service_des = (TextView) findViewCached(ViewIds.tv_service_des);
        tv_service_des.setText("客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
    }
}
