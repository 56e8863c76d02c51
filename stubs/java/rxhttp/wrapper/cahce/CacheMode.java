/*
 * Stand-in for RxHttp 2.5.x (not served here): rxhttp.wrapper.cahce.CacheMode (the package name is
 * misspelled "cahce" in the real library too). Only the mode this app's set-up passes to RxHttpPlugins.setCache.
 */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Network first; a failed request is answered from the last good answer to the same request. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
