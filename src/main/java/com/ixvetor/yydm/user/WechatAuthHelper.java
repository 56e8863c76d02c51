package com.ixvetor.yydm.user;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat login: registers the app with WeChat and asks WeChat for an auth code once a listener is set. */
public class WechatAuthHelper {

    private static WechatAuthHelper instance;

    private final IWXAPI api;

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
        instance = new WechatAuthHelper(context, appId);
    }

    public static WechatAuthHelper getInstance() {
        return instance;
    }

    /** Sets the listener and starts the auth; it fails at once when WeChat is missing or refuses the request. */
    public void setListener(WechatAuthListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            listener.onFailure();
        }
    }
}
