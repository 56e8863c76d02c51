/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * PersonalizationPrompt: the "why this ad" entry of a dislike dialog. The app only holds it; blank ads have none.
 */
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
