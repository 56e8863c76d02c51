/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * TTAdConfig and its Builder: the settings are only kept.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private final String appId;
    private final String data;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.data = builder.data;
    }

    public static class Builder {
        private String appId;
        private String data;
        private int[] directDownloadNetworkType = new int[0];
        private boolean useTextureView;
        private boolean allowShowNotify;
        private boolean debug;
        private boolean supportMultiProcess;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkType) {
            this.directDownloadNetworkType = networkType;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
