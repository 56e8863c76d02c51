/*
 * A WebView that lays its own horizontal ProgressBar over the top edge and hides it once progress
 * reaches 100. It installs its own WebChromeClient and WebViewClient. A caller that sets other
 * clients replaces them, and with them the progress updates or the page-finished callback.
 * onPageFinished is forwarded to at most one listener.
 */
package com.ixvetor.yydm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** A WebView with a thin loading progress bar on top that tells a listener when a page has finished. */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;
    private OnPageFinishedListener onPageFinishedListener;

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3dp in pixels, truncated to an int; for example 9 at density 3.0.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView lays out children as an AbsoluteLayout, so these params pin the bar at x=0, y=0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        // The pages' placeholders are filled by their JavaScript functions
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows again whenever a new load reports progress below 100.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished();
                }
            }
        });
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        this.onPageFinishedListener = listener;
    }
}
