/*
 * Custom dislike dialog for SDK banner ads: it lists the ad's dislike reasons as plain text rows
 * and reports the chosen one to a listener. Reasons that have sub-options are expanded into their
 * leaf options at construction, and that flat list backs the adapter on the dialog's list view.
 * Picking a row dismisses the dialog before the listener runs.
 */
package com.ixvetor.yydm.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetor.yydm.R;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Flat leaf list built once in the constructor; flattenFilterWords never returns null.
     */
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    final DislikeInfo dislikeInfo;
    private FilterSelectListener listener;

    public interface FilterSelectListener {
        void onFilterSelected(FilterWord filterWord);
    }

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Depth-first expansion: [A, B with options B1 and B2] becomes [A, B1, B2]; a null list gives
     * an empty one.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> raw) {
        List<FilterWord> result = new ArrayList<>();
        if (raw != null) {
            for (FilterWord fw : raw) {
                if (fw.hasSecondOptions()) {
                    result.addAll(flattenFilterWords(fw.getOptions()));
                } else {
                    result.add(fw);
                }
            }
        }
        return result;
    }

    /**
     * The item lookup is guarded, so a failed cast or lookup hands the listener null; listeners
     * must accept a null word.
     */
    private void onFilterItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            FilterWord filterWord = null;
            try {
                filterWord = (FilterWord) parent.getAdapter().getItem(position);
            } catch (Throwable ignore) { }
            listener.onFilterSelected(filterWord);
        }
    }

    public void setFilterSelectListener(FilterSelectListener l) {
        this.listener = l;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_dislike;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[] { R.id.lv_dislike_custom };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets an adapter over the flattened words and routes row clicks to onFilterItemClick.
        TTDislikeListView lv = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        lv.setAdapter(new FilterAdapter());
        lv.setOnItemClickListener((parent, view, position, id) ->
                onFilterItemClick(parent, view, position, id));
    }


    class FilterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord item = (FilterWord) getItem(position);
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getName());
            return tv;
        }
    }
}
