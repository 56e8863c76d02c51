/*
 * Stand-in for RxHttp 2.5.x (not served here): rxhttp.wrapper.cahce.CacheMode (the package name is
 * misspelled "cahce" in the real library too). Only the modes this app's set-up needs.
 */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Network only, nothing cached (the mode when RxHttpPlugins.setCache was not called). */
    ONLY_NETWORK,
    /** Network first; a failed request is answered from the last good answer to the same request. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
