package com.ixvetor.yydm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView with JavaScript on that tells a listener when a page has finished. */
public class ProgressWebView extends WebView {

    private OnPageFinishedListener onPageFinishedListener;

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pages' placeholders are filled by their JavaScript functions
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageFinishedListener.onPageFinished();
            }
        });
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        this.onPageFinishedListener = listener;
    }
}
