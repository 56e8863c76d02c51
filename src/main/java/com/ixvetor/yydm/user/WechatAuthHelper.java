package com.ixvetor.yydm.user;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat login: registers the app with WeChat, asks WeChat for an auth code once a listener is set, and keeps the listener for WeChat's answer (wxapi.WXEntryActivity). */
public class WechatAuthHelper {

    private static WechatAuthHelper instance;

    private final IWXAPI api;

    private WechatAuthListener listener;

    public interface WechatAuthListener {
        void onSuccess(String code);

        void onFailure();

        void onCancel();
    }

    private WechatAuthHelper(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static void register(Context context, String appId) {
        // Each call builds a new instance, and a listener set on the old one no longer receives
        // answers.
        instance = new WechatAuthHelper(context, appId);
    }

    /**
     * Null until register has run.
     */
    public static WechatAuthHelper getInstance() {
        return instance;
    }

    /** Sets the listener and starts the auth; it fails at once when WeChat is missing or refuses the request. */
    public void setListener(WechatAuthListener listener) {
        // Stored before the request is sent, so WeChat's answer finds it even if it comes back at
        // once.
        this.listener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        // When WeChat is not installed, sendReq is never called. Either way the listener fails at
        // once and stays set.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            listener.onFailure();
        }
    }

    /** Hands WeChat's answer to the SDK, which calls handler.onResp; false when no login was asked here. */
    public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return instance != null && instance.api.handleIntent(intent, handler);
    }

    /** WeChat's answer to the login: its code on success, else the cancel or the failure. */
    public static void onAuthResp(BaseResp resp) {
        // The listener is taken and cleared first, so one login answers it at most once and a
        // second answer finds null. register must have run, or instance is null here.
        WechatAuthListener listener = instance.listener;
        instance.listener = null;
        // Answers of any other kind are ignored, but the listener is still cleared.
        if (listener != null && resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel();
            } else {
                listener.onFailure();
            }
        }
    }
}
