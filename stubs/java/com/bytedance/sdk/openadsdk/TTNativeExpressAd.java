/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * TTNativeExpressAd: a banner whose render() reports onRenderSuccess with a blank View of the accepted size.
 * Its dislike info offers a few filter words; a tap on the banner opens the dislike dialog set on it, as the
 * close button of a real banner does. The carousel interval is ignored (one blank ad does not slide).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.Arrays;

public final class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View expressView;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, float width, float height) {
        this.expressView = new View(context);
        this.width = width;
        this.height = height;
        expressView.setOnClickListener(v -> dislikeDialog.show());
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        FilterWord block = new FilterWord("屏蔽");
        block.addOption(new FilterWord("屏蔽该广告主"));
        block.addOption(new FilterWord("屏蔽此类广告"));
        return new DislikeInfo(Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容质量差"), block));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    public void render() {
        TTAdSdk.postToMain(() -> listener.onRenderSuccess(expressView, width, height), 0);
    }
}
