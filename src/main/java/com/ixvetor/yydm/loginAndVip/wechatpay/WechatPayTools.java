package com.ixvetor.yydm.loginAndVip.wechatpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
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

/** WeChat Pay: places the order on WeChat's server (unified order) and opens the payment in the WeChat app. */
public class WechatPayTools {

    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

    public static void wechatPayUnifyOrder(Context context, final String appId, final String mchId, final String apiKey,
                                           final WechatModel model, final OnRequestListener listener) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (!api.isWXAppInstalled()) {
            listener.onCallback(-1, "请先安装微信");
            return;
        }
        api.registerApp(appId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> order = unifiedOrder(appId, mchId, apiKey, model);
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
                    SortedMap<String, String> signParams = new TreeMap<>();
                    signParams.put("appid", req.appId);
                    signParams.put("partnerid", req.partnerId);
                    signParams.put("prepayid", req.prepayId);
                    signParams.put("package", req.packageValue);
                    signParams.put("noncestr", req.nonceStr);
                    signParams.put("timestamp", req.timeStamp);
                    req.sign = sign(signParams, apiKey);
                    if (!api.sendReq(req)) {
                        listener.onCallback(-1, "支付失败");
                    }
                } catch (Exception e) {
                    listener.onCallback(-1, "下单失败，请重试");
                }
            }
        }).start();
    }

    private static Map<String, String> unifiedOrder(String appId, String mchId, String apiKey, WechatModel model) throws Exception {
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
        params.put("sign", sign(params, apiKey));
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
                    .append("]]></").append(entry.getKey()).append('>');
        }
        xml.append("</xml>");
        Request request = new Request.Builder()
                .url(UNIFIED_ORDER_URL)
                .post(RequestBody.create(MediaType.get("text/xml; charset=utf-8"), xml.toString()))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return parseXml(response.body().string());
        }
    }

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
