/*
 * Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro, com.bytedance.sdk.openadsdk; not served here).
 * A plain local stand-in for the ad service: nothing leaves the machine, loads answer on the main thread with
 * blank ads so each app callback runs.
 * TTDislikeDialogAbstract: the base of a custom dislike dialog. onCreate shows getLayoutId() (with
 * getLayoutParams() when not null); each id of getTTDislikeListViewIds() must be a TTDislikeListView there.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract int[] getTTDislikeListViewIds();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setContentView(content);
        } else {
            setContentView(content, params);
        }
        int[] ids = getTTDislikeListViewIds();
        if (ids != null) {
            for (int id : ids) {
                if (!(content.findViewById(id) instanceof TTDislikeListView)) {
                    throw new IllegalArgumentException("getTTDislikeListViewIds(): no TTDislikeListView with id " + id);
                }
            }
        }
    }
}
