/*
 * Stand-in for RxHttp 2.5.x (not served here): rxhttp.wrapper.param.RxHttp, the class the real library's
 * annotation processor generates. Same static set-up (init, setDebug; the app calls them once at start) and
 * request factories (postForm, get); setDomain stands for the real @DefaultDomain. asClass runs the request
 * with the init OkHttpClient on Schedulers.io() and parses the JSON body with Gson. A relative url ("api/..")
 * is appended to the domain (which ends in "/"); absolute urls are used as is. setDebug(true, ..) logs each
 * exchange in pieces of 3000 characters (segmented, as the app asks). As RxHttpPlugins.setCache sets up,
 * every good (2xx, parsed) answer is stored, and a request that fails (I/O error or non-2xx) is answered from
 * the last good answer to the same request.
 */
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import rxhttp.RxHttpPlugins;

public abstract class RxHttp {

    private static final String TAG = "RxHttp";
    private static final Gson GSON = new Gson();
    private static final Object CACHE_LOCK = new Object();

    private static volatile OkHttpClient okHttpClient;
    private static volatile boolean debug;
    private static volatile String domain;

    private final String url;

    RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient client) {
        okHttpClient = client;
    }

    public static void setDebug(boolean debugLog, boolean segmentPrint) {
        debug = debugLog;
    }

    /** The base address relative urls are resolved against. */
    public static void setDomain(String url) {
        domain = url;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    /** The request is sent on subscription (on Schedulers.io()); the body is parsed into {@code type}. */
    public final <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            try {
                HttpUrl httpUrl = HttpUrl.get(resolveUrl());
                Call call = okHttpClient.newCall(buildRequest(httpUrl));
                emitter.setCancellable(call::cancel);
                emitter.onNext(execute(call, cacheKey(httpUrl), type));
                emitter.onComplete();
            } catch (Exception e) {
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
        return url.startsWith("http://") || url.startsWith("https://") ? url : domain + url;
    }

    private <T> T execute(Call call, String cacheKey, Class<T> type) throws IOException {
        String body;
        try (Response response = call.execute()) {
            body = response.body().string();
            log(call.request().method() + " " + call.request().url() + " -> " + response.code() + "\n" + body);
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + call.request().url());
            }
        } catch (IOException e) {
            String cached = readCache(cacheKey);
            log(call.request().url() + " failed: " + e + (cached == null ? "" : ", answered from cache"));
            if (cached == null) {
                throw e;
            }
            return GSON.fromJson(cached, type);
        }
        T result = GSON.fromJson(body, type);
        writeCache(cacheKey, body);
        return result;
    }

    private static File cacheFile(String cacheKey) {
        return new File(RxHttpPlugins.getCacheDir(), ByteString.encodeUtf8(cacheKey).md5().hex());
    }

    private static String readCache(String cacheKey) {
        File file = cacheFile(cacheKey);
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
        synchronized (CACHE_LOCK) {
            try {
                File dir = file.getParentFile();
                dir.mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeUtf8(body);
                }
                File[] files = dir.listFiles(File::isFile);
                long total = 0;
                for (File f : files) {
                    total += f.length();
                }
                Arrays.sort(files, Comparator.comparingLong(File::lastModified));
                for (File f : files) {
                    if (total <= RxHttpPlugins.getCacheMaxSize()) {
                        break;
                    }
                    total -= f.length();
                    f.delete();
                }
            } catch (IOException e) {
                // the answer is only not cached
            }
        }
    }

    private static void log(String msg) {
        if (!debug) {
            return;
        }
        for (int i = 0; i < msg.length(); i += 3000) {
            Log.d(TAG, msg.substring(i, Math.min(msg.length(), i + 3000)));
        }
    }
}
