/*
 * Stand-in for RxHttp 2.5.x (not served here): rxhttp.wrapper.param.RxHttp, the class the real library's
 * annotation processor generates. Same static set-up (init, setDebug) and request factories (postForm, get);
 * setDomain stands for the real @DefaultDomain. asClass runs the request with OkHttp on Schedulers.io() and
 * parses the JSON body with Gson. A relative url is resolved against the domain; absolute urls are used as is.
 * With RxHttpPlugins.setCache(.., REQUEST_NETWORK_FAILED_READ_CACHE) every good (2xx, parsed) answer is stored,
 * and a request that fails (I/O error or non-2xx) is answered from the last good answer to the same request.
 */
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

public abstract class RxHttp {

    private static final String TAG = "RxHttp";
    private static final Gson GSON = new Gson();
    private static final Object CACHE_LOCK = new Object();

    private static volatile OkHttpClient okHttpClient;
    private static volatile boolean debug;
    private static volatile boolean segmentPrint;
    private static volatile String domain;

    private final String url;

    RxHttp(String url, Object... formatArgs) {
        this.url = formatArgs == null || formatArgs.length == 0 ? url : String.format(url, formatArgs);
    }

    public static void init(OkHttpClient client) {
        okHttpClient = client;
    }

    public static void setDebug(boolean debugLog, boolean segment) {
        debug = debugLog;
        segmentPrint = segment;
    }

    /** The base address relative urls are resolved against. */
    public static void setDomain(String url) {
        domain = url;
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(url, formatArgs);
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(url, formatArgs);
    }

    /** The request is sent on subscription (on Schedulers.io()); the body is parsed into {@code type}. */
    public final <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            try {
                HttpUrl httpUrl = HttpUrl.get(resolveUrl());
                Request request = buildRequest(httpUrl);
                OkHttpClient client = okHttpClient;
                if (client == null) {
                    client = new OkHttpClient();
                    okHttpClient = client;
                }
                Call call = client.newCall(request);
                emitter.setCancellable(call::cancel);
                T result = execute(call, cacheKey(httpUrl), type);
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    abstract Request buildRequest(HttpUrl httpUrl);

    /** The request's url with its parameters, less those named in RxHttpPlugins.setExcludeCacheKeys. */
    HttpUrl.Builder cacheKeyBuilder(HttpUrl httpUrl) {
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (String key : RxHttpPlugins.getExcludeCacheKeys()) {
            builder.removeAllQueryParameters(key);
        }
        return builder;
    }

    private String cacheKey(HttpUrl httpUrl) {
        return cacheKeyBuilder(httpUrl).build().toString();
    }

    private String resolveUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = domain;
        if (base == null) {
            throw new IllegalStateException("RxHttp.setDomain was not called, cannot resolve " + url);
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    private <T> T execute(Call call, String cacheKey, Class<T> type) throws IOException {
        String body;
        try (Response response = call.execute()) {
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
            log(call.request().method() + " " + call.request().url() + " -> " + response.code() + "\n" + body);
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + call.request().url());
            }
        } catch (IOException e) {
            String cached = call.isCanceled() ? null : readCache(cacheKey);
            if (cached == null) {
                log(call.request().url() + " failed: " + e);
                throw e;
            }
            log(call.request().url() + " failed (" + e + "), answered from cache");
            return parse(cached, type);
        }
        T result = parse(body, type);
        writeCache(cacheKey, body);
        return result;
    }

    private static <T> T parse(String body, Class<T> type) {
        T result = GSON.fromJson(body, type);
        if (result == null) {
            throw new JsonParseException("empty response body, expected " + type.getName());
        }
        return result;
    }

    private static File cacheFile(String cacheKey) {
        File dir = RxHttpPlugins.getCacheDir();
        if (dir == null || RxHttpPlugins.getCacheMode() != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
            return null;
        }
        return new File(dir, ByteString.encodeUtf8(cacheKey).md5().hex());
    }

    private static String readCache(String cacheKey) {
        File file = cacheFile(cacheKey);
        if (file == null) {
            return null;
        }
        synchronized (CACHE_LOCK) {
            if (!file.isFile()) {
                return null;
            }
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                return source.readUtf8();
            } catch (IOException e) {
                return null;
            }
        }
    }

    private static void writeCache(String cacheKey, String body) {
        File file = cacheFile(cacheKey);
        if (file == null) {
            return;
        }
        synchronized (CACHE_LOCK) {
            try {
                File dir = file.getParentFile();
                dir.mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeUtf8(body);
                }
                File[] files = dir.listFiles(File::isFile);
                if (files == null) {
                    return;
                }
                long total = 0;
                for (File f : files) {
                    total += f.length();
                }
                List<File> oldestFirst = new ArrayList<>(Arrays.asList(files));
                Collections.sort(oldestFirst, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                for (File f : oldestFirst) {
                    if (total <= RxHttpPlugins.getCacheMaxSize()) {
                        break;
                    }
                    total -= f.length();
                    f.delete();
                }
            } catch (IOException e) {
                log("cache write failed: " + e);
            }
        }
    }

    private static void log(String msg) {
        if (!debug) {
            return;
        }
        if (!segmentPrint) {
            Log.d(TAG, msg);
            return;
        }
        for (int i = 0; i < msg.length(); i += 3000) {
            Log.d(TAG, msg.substring(i, Math.min(msg.length(), i + 3000)));
        }
    }
}
