/*
 * buildOrderParamMap fills the fixed request fields and a biz_content JSON. buildOrderParam writes
 * that map as a query string, and getSign signs the same map. The map must not change between the
 * two calls, or the signature will not match the parameters sent.
 */
package com.ixvetor.yydm.user.alipay;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Builds and signs the order string of an Alipay app payment (alipay.trade.app.pay). */
public class OrderInfoUtil {

    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String packageName, String amount,
                                                         String subject, String orderNo) {
        // A LinkedHashMap keeps this insertion order in the biz_content JSON.
        Map<String, String> bizContent = new LinkedHashMap<>();
        bizContent.put("timeout_express", "30m");
        bizContent.put("product_code", "QUICK_MSECURITY_PAY");
        bizContent.put("total_amount", amount);
        bizContent.put("subject", subject);
        // body carries the app's package name, not a description.
        bizContent.put("body", packageName);
        bizContent.put("out_trade_no", orderNo);

        // A HashMap is enough here: getSign sorts the keys itself, and the order used by
        // buildOrderParam is not covered by the signature.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", new Gson().toJson(bizContent));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Local time to the second, in the device's default time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /** The parameters as key=value pairs joined by &, values URL-encoded. */
    public static String buildOrderParam(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    /** "sign=" and the URL-encoded signature of the sorted parameters; empty when the key can't be used. */
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        // Signs the raw, unencoded values in ascending key order; for example {b=2, a=1} signs
        // "a=1&b=2".
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(params.get(key));
        }
        String sign;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            // rsa2 must match the sign_type chosen in buildOrderParamMap, or the signature will
            // not verify.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            sign = "";
        }
        return "sign=" + encode(sign);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
