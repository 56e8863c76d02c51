/*
 * Shows a feedback screen whose top bar back button closes it, and whose submit button shows a
 * thank-you toast and closes the activity without reading any input. Views are fetched through the
 * same lazy id cache as the about screen.
 */
package com.ixvetor.yydm.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity{

    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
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

    @Override
    protected void init() {

        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("给点建议");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        final TextView tv_submit = (TextView) findViewCached(ViewIds.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The toast is made with the activity as context and shown before finish, so the
                // message still appears while the screen closes.
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
