/*
 * Base for tests that start MainActivity with Robolectric and drive it by view id, list position
 * and dialog text. start() closes any earlier activity and then builds and sets up a fresh one, so
 * a test holds at most one live instance through this base. The click, row and pick helpers each
 * end with an idleUntil call, so queued work after the action can run before the test checks
 * state. Before each test the saved ME_TEMPLATE preference is removed, so templates saved by one
 * test do not show up in another.
 */
package com.ixvetor.yydm.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.adapter.BaseSettingAdapter;
import com.ixvetor.yydm.entity.BarrageModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts MainActivity as the launcher does and drives its views; destroys it after the test (EventBus is static). */
abstract class MainScreenBase extends AppTestBase {
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void clearTemplates() {
        SPUtils.getInstance().remove("ME_TEMPLATE");
    }

    @After
    public void closeMain() {
        // controller is null when start() was never called or the activity is already closed;
        // setting it back to null makes a second call a no-op, which start() relies on.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    MainActivity start() {
        // Closes an activity left by an earlier start() in the same test before the next one is
        // built.
        closeMain();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idleUntil(() -> true);
        return main;
    }

    <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idleUntil(() -> true);
    }

    /** Taps the item at pos of a settings list, as laid out on the screen. */
    void row(int listId, int pos) {
        RecyclerView list = view(listId);
        // Scrolling alone may leave no bound holder for pos, so the wait below keeps the click
        // from failing on a null holder.
        list.scrollToPosition(pos);
        idleUntil(() -> list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idleUntil(() -> true);
    }

    int selected(int listId) {
        // The cast assumes the list's adapter is a BaseSettingAdapter; any other adapter throws
        // ClassCastException here.
        return ((BaseSettingAdapter<?, ?>) ((RecyclerView) view(listId)).getAdapter()).getSelectedPos();
    }

    BarrageModel model() {
        return main.getBarrageModel$yydm();
    }

    /** Answers the media picker the activity started with the given result. */
    void pick(Intent data) {
        // Consumes the next intent the activity started for a result and feeds RESULT_OK back with
        // data, so pick must follow the action that opened the picker.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, data);
        idleUntil(() -> true);
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; otherwise reads the toast's message TextView,
        // which needs the toast to have a view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Depth-first, pre-order search: root is checked before its children, and children left to
     * right, so the first match in that order wins; null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view showing text under root (dialog buttons). */
    static boolean clickText(View root, String text) {
        // contentEquals compares characters only, so styled or non-String text on the TextView
        // still matches a plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The result is what performClick returns, which is false for a matching view with
                // no click listener; in that case the search goes on to later siblings.
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
