/*
 * Shows one of three documents in a ProgressWebView, chosen by the "type" extra: 0 fetches the
 * privacy policy from the server, 2 opens the bundled purchase notice, and any other value opens
 * the bundled user agreement. init wires the back button and registers the page-finished listener
 * before it starts any load, so the listener is already in place when the first page finishes.
 * Each time that listener fires, it calls JavaScript functions in the page to insert the company
 * name, app name and customer-service contact. Callers start the screen through the shared
 * Launcher or start, both of which pass type as the extra.
 */
package com.ixvetor.yydm.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.ixvetor.yydm.R;
import com.ixvetor.yydm.ViewIds;
import com.ixvetor.yydm.base.BaseActivity;
import com.ixvetor.yydm.loginAndVip.model.PolicyModel;
import com.ixvetor.yydm.user.AppConfig;
import com.ixvetor.yydm.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class PrivacyActivity extends BaseActivity {

    /**
     * The only Launcher instance, since its constructor is private; SettingActivity calls launch
     * on it directly.
     */
    public static final Launcher launcher = new Launcher();

    // Views looked up by id, cached after the first lookup
    private HashMap viewCache;

    /**
     * Static bridge that lets the anonymous observer in loadPolicy hide the loading indicator.
     */
    public static final void dismissLoading(PrivacyActivity activity) {
        activity.hideLoading();
    }

    /**
     * Posts a form request for the policy and shows either the returned HTML or the bundled page;
     * every observer callback below hides the indicator shown here.
     */
    private final void loadPolicy() {
        showLoading("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicy");
        request.add("umengid", "com.ixvetor.yydm");
        // RxLife.toMain ties the subscription to this activity's lifecycle and delivers callbacks
        // on the main thread, where the WebView calls must run.
        request.asClass(PolicyModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<PolicyModel>() {
            @Override
            public void onNext(PolicyModel policyModel) {
                PrivacyActivity.dismissLoading(PrivacyActivity.this);
                Intrinsics.checkNotNull(policyModel);
                // The server branch runs only for a success code with a non-null obj and a
                // non-empty privContent; anything else, such as a success with empty content,
                // falls through to the asset.
                if (policyModel.code == PolicyModel.SUCCESSCODE) {
                    if (policyModel.obj != null && !TextUtils.isEmpty(policyModel.obj.privContent)) {
                        // fromHtml(...).toString() strips tags and decodes entities, so content
                        // sent as escaped markup such as &lt;p&gt; becomes real markup before it
                        // is handed to the WebView as HTML.
                        String render = Html.fromHtml(policyModel.obj.privContent).toString();
                        ((ProgressWebView) findCachedView(ViewIds.webView)).loadDataWithBaseURL(null, render, "text/html", "UTF-8", null);
                        return;
                    }
                }
                // Fall back to the bundled policy page
                ((ProgressWebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                // Also hides the indicator here, in case the stream completes without emitting an
                // item.
                PrivacyActivity.dismissLoading(PrivacyActivity.this);
            }

            @Override
            public void onError(Throwable throwable) {
                // A network or parsing failure shows the same bundled page as a missing or
                // unsuccessful response.
                PrivacyActivity.dismissLoading(PrivacyActivity.this);
                ((ProgressWebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    /**
     * Creates the map on first use and keys it by the boxed id; a lookup that finds nothing is
     * stored as null, which reads back as a miss, so that id is searched again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.finish();
            }
        });
        // A missing extra defaults to 0, which takes the privacy-policy path.
        final int type = getIntent().getIntExtra("type", 0);
        ProgressWebView webView = (ProgressWebView) findCachedView(ViewIds.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        // Makes pages that declare no charset decode as UTF-8, matching the encoding passed for
        // the server content.
        settings.setDefaultTextEncodingName("UTF-8");
        // Fill the placeholders of the loaded page through its JavaScript functions
        ((ProgressWebView) findCachedView(ViewIds.webView)).setOnPageFinishedListener(new ProgressWebView.OnPageFinishedListener() {
            @Override
            public final void onPageFinished() {
                ((ProgressWebView) findCachedView(ViewIds.webView)).evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", SetCompanyCallback.instance);
                ((ProgressWebView) findCachedView(ViewIds.webView)).evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", TextModifyCallback.instance);
                ((ProgressWebView) findCachedView(ViewIds.webView)).evaluateJavascript("setqq('" + AppConfig.customerServiceQq + "')", SetQqCallback.instance);
                // Only the vip page, opened for type 2, receives the purchase-notice text.
                if (type == 2) {
                    ((ProgressWebView) findCachedView(ViewIds.webView)).evaluateJavascript("setVipContent('打Call神器、多款动效背景、自定义模板设置、无广告打扰')", SetVipContentCallback.instance);
                }
                // Adds a notice about the personalized-recommendation switch only when the channel
                // string resource matches the channel that also shows that switch in
                // SettingActivity.
                if (Intrinsics.areEqual("vivo", getString(R.string.channel))) {
                    ((ProgressWebView) findCachedView(ViewIds.webView)).evaluateJavascript("setNotice('3.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')", SetNoticeCallback.instance);
                }
            }
        });
        // Example: type 1 sets the user-agreement title and loads user_agreement.html, type 2
        // loads vip.html, and type 5 also lands on the user agreement, because only 0 and 2 are
        // matched.
        if (type != 0) {
            QMUITopBarLayout layout = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
            if (type != 2) {
                layout.setTitle("用户协议");
                ((ProgressWebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
                return;
            }
            layout.setTitle("购买须知");
            ((ProgressWebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/vip.html");
            return;
        }
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("隐私政策");
        // The privacy policy is the only document fetched over the network; its title is set
        // before the request, so it is already visible while the content loads.
        loadPolicy();
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * A null context is ignored; type travels as the Integer extra "type" that init reads.
         */
        public final void launch(Context context, int type) {
            if (context != null) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", Integer.valueOf(type))});
            }
        }
    }

    public static final void start(Context context, int type) {
        launcher.launch(context, type);
    }
}
