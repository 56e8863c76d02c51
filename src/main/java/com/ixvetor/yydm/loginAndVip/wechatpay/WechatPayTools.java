/*
 * Runs a WeChat app payment in two stages that share static state. wechatPayUnifyOrder places and
 * signs the order on a worker thread, then sends a PayReq built from the returned prepay_id.
 * WeChat answers later through the payment entry activity, which calls handleIntent and then
 * onPayResp. payApi and payListener carry the order from the first stage to the second, so a newer
 * order that reaches sendReq replaces the one tracked.
 */
package com.ixvetor.yydm.loginAndVip.wechatpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Xml;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.ixvetor.yydm.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * WeChat Pay: places the order on WeChat's server (unified order, at the setting wechat_pay_url), opens the payment in
 * the WeChat app, and passes WeChat's answer (wxapi.WXPayEntryActivity) on to the order's listener.
 */
public class WechatPayTools {

    /**
     * Null until the first PayReq is about to be sent, so handleIntent returns false for any
     * earlier intent.
     */
    private static IWXAPI payApi;
    /**
     * onPayResp takes and clears it, so a second answer for the same order reaches nobody.
     */
    private static OnRequestListener payListener;

    public static void wechatPayUnifyOrder(Context context, final String appId, final String mchId, final String apiKey,
                                           final WechatModel model, final OnRequestListener listener) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        // This result arrives on the calling thread; the later results of this method come from
        // the worker thread, not the main thread.
        if (!api.isWXAppInstalled()) {
            listener.onCallback(-1, "请先安装微信");
            return;
        }
        api.registerApp(appId);
        // The blocking HTTP call needs a background thread, because Android rejects network access
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> order = unifiedOrder(context.getString(R.string.wechat_pay_url), appId, mchId, apiKey, model);
                    // return_code tells whether the request was accepted and result_code whether
                    // the order was placed; both must be SUCCESS. The message falls back from
                    // err_code_des to return_msg, then to a fixed text.
                    if (!"SUCCESS".equals(order.get("return_code")) || !"SUCCESS".equals(order.get("result_code"))) {
                        String message = order.get("err_code_des");
                        if (TextUtils.isEmpty(message)) {
                            message = order.get("return_msg");
                        }
                        listener.onCallback(-1, TextUtils.isEmpty(message) ? "下单失败" : message);
                        return;
                    }
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = mchId;
                    req.prepayId = order.get("prepay_id");
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = nonce();
                    req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                    // The client signature uses WeChat's lowercase field names, not PayReq's. A
                    // TreeMap hands them to sign in key order.
                    SortedMap<String, String> signParams = new TreeMap<>();
                    signParams.put("appid", req.appId);
                    signParams.put("partnerid", req.partnerId);
                    signParams.put("prepayid", req.prepayId);
                    signParams.put("package", req.packageValue);
                    signParams.put("noncestr", req.nonceStr);
                    signParams.put("timestamp", req.timeStamp);
                    req.sign = sign(signParams, apiKey);
                    // These are stored only after a successful order, so an order that failed
                    // earlier leaves a pending order's listener in place.
                    payApi = api;
                    payListener = listener;
                    // false means the request never reached WeChat, so no answer will come and the
                    // failure is reported here.
                    if (!api.sendReq(req)) {
                        listener.onCallback(-1, "支付失败");
                    }
                } catch (Exception e) {
                    listener.onCallback(-1, "下单失败，请重试");
                }
            }
        }).start();
    }

    /** Hands WeChat's answer to the SDK, which calls handler.onResp; false when it is no answer to an order sent here. */
    public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return payApi != null && payApi.handleIntent(intent, handler);
    }

    /** WeChat's answer to the payment: paid is code 0, a cancel or failure its error code and tip; once per order. */
    public static void onPayResp(BaseResp resp) {
        OnRequestListener listener = payListener;
        payListener = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onCallback(0, "支付成功");
        } else {
            // Non-zero codes are passed through as WeChat gave them; only a user cancel gets its
            // own message.
            listener.onCallback(resp.errCode, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消" : "支付失败");
        }
    }

    /**
     * Returns the reply's fields as a flat map; the caller judges success from return_code and
     * result_code.
     */
    private static Map<String, String> unifiedOrder(String baseUrl, String appId, String mchId, String apiKey, WechatModel model) throws Exception {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("appid", appId);
        params.put("mch_id", mchId);
        params.put("nonce_str", nonce());
        params.put("body", model.getBody());
        params.put("attach", model.getPackageName());
        params.put("out_trade_no", model.getOrderNo());
        params.put("total_fee", model.getAmount());
        params.put("spbill_create_ip", NetworkUtils.getIPAddress(true));
        params.put("notify_url", model.getNotifyUrl());
        params.put("trade_type", "APP");
        // sign is computed over the fields above and then added to the same map. sign() skips its
        // own key, so signing the map again would give the same value.
        params.put("sign", sign(params, apiKey));
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
                    .append("]]></").append(entry.getKey()).append('>');
        }
        xml.append("</xml>");
        Request request = new Request.Builder()
                .url(baseUrl + "pay/unifiedorder")
                .post(RequestBody.create(MediaType.get("text/xml; charset=utf-8"), xml.toString()))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return parseXml(response.body().string());
        }
    }

    /**
     * Expects a flat document. Each element except the root becomes a name-to-text entry, nextText
     * throws if an element holds child elements, and a repeated name keeps its last value.
     */
    private static Map<String, String> parseXml(String xml) throws Exception {
        Map<String, String> result = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                result.put(parser.getName(), parser.nextText());
            }
        }
        return result;
    }

    /** WeChat Pay's MD5 signature: the non-empty parameters in key order, then the API key. */
    private static String sign(SortedMap<String, String> params, String apiKey) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Example: {appid=a, body=, mch_id=m} becomes appid=a&mch_id=m&key=K before hashing,
            // with the empty body dropped.
            if (!TextUtils.isEmpty(entry.getValue()) && !"sign".equals(entry.getKey())) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        builder.append("key=").append(apiKey);
        return EncryptUtils.encryptMD5ToString(builder.toString());
    }

    private static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
