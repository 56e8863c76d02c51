/*
 * Stand-in for RxHttp 2.5.x (not served here): rxhttp.wrapper.param.RxHttpNoBodyParam, a GET (RxHttp.get)
 * whose parameters are the url's own query.
 */
package rxhttp.wrapper.param;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RxHttpNoBodyParam extends RxHttp {

    RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    Request buildRequest(HttpUrl httpUrl) {
        return new Request.Builder().url(httpUrl).get().build();
    }
}
