/*
 * Stand-in for RxHttp 2.5.x (not served here): rxhttp.RxHttpPlugins, the static cache set-up of the
 * 2.5.x line (setCache, setExcludeCacheKeys), which the app makes once at start. rxhttp.wrapper.param.RxHttp
 * reads it through the getters. CacheMode has the one mode the app asks for, so the mode is not kept.
 */
package rxhttp;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {

    private static volatile File cacheDir;
    private static volatile long cacheMaxSize;
    private static volatile List<String> excludeCacheKeys;

    private RxHttpPlugins() {
    }

    /** Answers are kept as files in {@code directory}, at most {@code maxSize} bytes in all (oldest go first). */
    public static void setCache(File directory, long maxSize, CacheMode mode) {
        cacheDir = directory;
        cacheMaxSize = maxSize;
    }

    /** Parameters with these names are left out of the cache key. */
    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = Arrays.asList(keys);
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    public static long getCacheMaxSize() {
        return cacheMaxSize;
    }

    public static List<String> getExcludeCacheKeys() {
        return excludeCacheKeys;
    }
}
