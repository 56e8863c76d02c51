/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * TTAdConfig and its Builder: the settings are ignored.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private TTAdConfig() {
    }

    public static class Builder {
        /**
         * Dropped here; the real SDK needs this app id to serve any ads.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkType) {
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
