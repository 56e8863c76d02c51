/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * DislikeInfo: the reasons a user may give for closing an ad.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public final class DislikeInfo {

    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /** The "why this ad" prompt; blank ads are not personalised, so null. */
    public PersonalizationPrompt getPersonalizationPrompt() {
        return null;
    }
}
