/*
 * Stand-in for RxHttp 2.5.x (not served here): rxhttp.wrapper.param.RxHttpFormParam, a form-encoded POST
 * (RxHttp.postForm). add(key, value) appends a field; a null value is sent as "".
 */
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import rxhttp.RxHttpPlugins;

public class RxHttpFormParam extends RxHttp {

    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RxHttpFormParam(String url) {
        super(url);
    }

    public RxHttpFormParam add(String key, Object value) {
        keys.add(key);
        values.add(value == null ? "" : value.toString());
        return this;
    }

    @Override
    Request buildRequest(HttpUrl httpUrl) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < keys.size(); i++) {
            body.add(keys.get(i), values.get(i));
        }
        return new Request.Builder().url(httpUrl).post(body.build()).build();
    }

    @Override
    HttpUrl.Builder cacheKeyBuilder(HttpUrl httpUrl) {
        HttpUrl.Builder builder = super.cacheKeyBuilder(httpUrl);
        for (int i = 0; i < keys.size(); i++) {
            if (!RxHttpPlugins.getExcludeCacheKeys().contains(keys.get(i))) {
                builder.addQueryParameter(keys.get(i), values.get(i));
            }
        }
        return builder;
    }
}
