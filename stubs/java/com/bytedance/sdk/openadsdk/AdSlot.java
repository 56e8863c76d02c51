/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * AdSlot and its Builder: the request for an ad. The builder keeps the express view size and the count, which
 * the blank ads use; the other settings are ignored.
 */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    final int adCount;
    final float expressViewAcceptedWidth;
    final float expressViewAcceptedHeight;

    private AdSlot(Builder builder) {
        this.adCount = builder.adCount;
        this.expressViewAcceptedWidth = builder.expressViewAcceptedWidth;
        this.expressViewAcceptedHeight = builder.expressViewAcceptedHeight;
    }

    public static class Builder {
        private int adCount = 1;
        private float expressViewAcceptedWidth;
        private float expressViewAcceptedHeight;

        /**
         * The code id is dropped here, unlike the real SDK, where it picks the placement to load.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewAcceptedWidth = width;
            this.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
