/*
 * Calls MainActivity's setting methods directly, as updateTextSetting(group, position, colour
 * envelope) and updateBgSetting(group, position, colour envelope), then checks the views, the list
 * selections and the model. The groups used are text 1 effect, 2 colour, 3 size, 4 speed and 6
 * orientation, and background 7 colour, 8 animation, 9 frame and 18 scenario. Saved templates are
 * read back from the ME_TEMPLATE preference with Gson.
 */
package com.ixvetor.yydm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.base.AdConfig;
import com.ixvetor.yydm.entity.BarrageModel;
import com.ixvetor.yydm.view.OutlineTextView;
import com.skydoves.colorpickerview.ColorEnvelope;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

/** The rules MainActivity's settings and templates rest on. */
public class MainRulesTest extends MainScreenBase {

    @Test
    public void textEffectReplacesTheLastAndSizeMapsToSp() {
        start();
        OutlineTextView text = view(R.id.tv_text_0);
        main.updateTextSetting$yydm(1, 2, null);
        // Effect 2 is the blink; 60 ms of looper time reaches its black phase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(Color.BLACK, text.getCurrentTextColor()); // blinks white text with black
        // Glow, then outline, each replacing the effect before it.
        main.updateTextSetting$yydm(1, 1, null);
        main.updateTextSetting$yydm(1, 0, null);
        assertEquals(0f, text.getShadowRadius(), 0); // the outline replaces the glow
        idleUntil(() -> true);
        assertEquals(Color.WHITE, text.getCurrentTextColor()); // blinking stopped

        // Sizes are in sp, so pixels are the sp value times scaledDensity: 70 sp at a
        // scaledDensity of 2.0 is 140 px.
        float density = main.getResources().getDisplayMetrics().scaledDensity;
        int[] sizes = {50, 70, 90};
        for (int i = 0; i < 3; i++) {
            main.updateTextSetting$yydm(3, i, null);
            assertEquals(sizes[i] * density, text.getTextSize(), 0.01);
            assertEquals(i, selected(R.id.rv_text_size));
        }
        // Blinking is started again to check that closing the screen stops it.
        main.updateTextSetting$yydm(1, 2, null);
        closeMain();
        int shown = text.getCurrentTextColor();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(shown, text.getCurrentTextColor()); // blinking stops when the screen is gone
    }

    @Test
    public void backgroundChoiceClearsTheOtherGroups() {
        start();
        View video = view(R.id.video_view);
        // Scenario 2 then frame 3: the frame leaves the scenario in place and the animation and
        // colour lists unselected.
        main.updateBgSetting$yydm(18, 2, null);
        main.updateBgSetting$yydm(9, 3, null);
        assertEquals(18, model().getBgType());
        assertEquals(3, model().getBgBoxPos());
        assertEquals(-1, selected(R.id.rv_bg_effect));
        assertEquals(-1, selected(R.id.rv_bg_color));

        // Colour 0 is the picker row; its envelope's colour is stored as #RRGGBB without alpha,
        // and every other background group is cleared.
        main.updateBgSetting$yydm(7, 0, new ColorEnvelope(0xff102030));
        assertEquals("#102030", model().getBgColor());
        assertEquals(0, model().getBgColorPos());
        assertEquals(-1, model().getBgPos());
        assertEquals(-1, selected(R.id.rv_bg_scenario));
        assertEquals(-1, selected(R.id.rv_bg_effect));
        assertEquals(-1, selected(R.id.rv_bg_custom));
        assertEquals(0, selected(R.id.rv_bg_color));

        // An animation clears the colour, to an empty string with position -1.
        main.updateBgSetting$yydm(8, 4, null);
        assertEquals("", model().getBgColor());
        assertEquals(-1, model().getBgColorPos());
        assertEquals(-1, selected(R.id.rv_bg_color));
        main.updateBgSetting$yydm(8, 0, null); // no animation: nothing plays
        assertEquals(ShadowVideoView.STOP, shadowOf((android.widget.VideoView) video).getCurrentVideoState());

        // A scenario clears the animation selection.
        main.updateBgSetting$yydm(18, 1, null);
        assertEquals(1, model().getBgPos());
        assertEquals(-1, selected(R.id.rv_bg_effect));
        assertEquals(3, model().getBgBoxPos()); // the frame stays with any background
    }

    @Test
    public void speedSetsTheScrollDuration() {
        start();
        View text = view(R.id.tv_text_0);
        // Speeds 1 to 4 give 9000, 6000, 4500 and 3000 ms per pass; 0 gives a 100 ms animation
        // that neither moves nor repeats, and an out-of-range 9 gives 6000.
        long[] durations = {100, 9000, 6000, 4500, 3000, 6000};
        int[] speeds = {0, 1, 2, 3, 4, 9};
        for (int i = 0; i < speeds.length; i++) {
            main.updateTextSetting$yydm(4, speeds[i], null);
            // Scrolls the view up by the given distance: at the end of a pass translationY is
            // -200.
            main.startScrollAnimation$yydm(text, 200f);
            ObjectAnimator scroll = main.animator;
            assertEquals(durations[i], scroll.getDuration());
            scroll.setCurrentFraction(1f);
            assertEquals(speeds[i] == 0 ? 0f : -200f, text.getTranslationY(), 0.01);
            assertEquals(speeds[i] == 0 ? 0 : ValueAnimator.INFINITE, shadowOf(scroll).getActualRepeatCount());
            // Each animator is cancelled before the next speed is tried.
            scroll.cancel();
        }
    }

    @Test
    public void templateJsonRoundTripAndRestore() {
        AdConfig.vipMode = true;
        start();
        // First template: text colour 3, orientation 1, animation 3 and frame 2.
        main.updateTextSetting$yydm(2, 3, null);
        main.updateTextSetting$yydm(6, 1, null);
        main.updateBgSetting$yydm(8, 3, null);
        main.updateBgSetting$yydm(9, 2, null);
        click(R.id.iv_save);
        // The second template changes only the text colour and the background colour.
        main.updateTextSetting$yydm(2, 4, null);
        main.updateBgSetting$yydm(7, 5, null);
        click(R.id.iv_save);

        String json = SPUtils.getInstance().getString("ME_TEMPLATE");
        // BarrageListTypeToken supplies the generic List<BarrageModel> type Gson needs to read the
        // array.
        List<BarrageModel> saved = new Gson().fromJson(json, new BarrageListTypeToken().getType());
        assertEquals(2, saved.size());
        assertEquals("#e02020", saved.get(0).getColor()); // a saved template keeps its settings
        assertEquals(8, saved.get(0).getBgType());
        assertEquals(3, saved.get(0).getBgPos());
        assertEquals(1, saved.get(0).getOrientation());
        assertEquals(2, saved.get(0).getBgBoxPos());
        assertEquals("#fa6400", saved.get(1).getColor());
        assertEquals("#f7b500", saved.get(1).getBgColor());

        // A fresh screen restores the first template: animation 3 plays raw video_3, frame 2 shows
        // bkda02 and orientation 1 shows tv_text_1 in red.
        start();
        main.restoreBarrageModel$yydm(main.getTemplateAdapter$yydm().getItem(0));
        assertEquals(View.VISIBLE, view(R.id.video_view).getVisibility());
        assertEquals("android.resource://com.ixvetor.yydm/" + R.raw.video_3, shadowOf((android.widget.VideoView) view(R.id.video_view)).getVideoURIString());
        assertEquals(3, selected(R.id.rv_bg_effect));
        assertEquals(2, selected(R.id.rv_bg_box));
        assertEquals(R.mipmap.bkda02, shadowOf(view(R.id.iv_bg_box).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(R.id.tv_text_1).getVisibility());
        assertEquals(0xffe02020, ((OutlineTextView) view(R.id.tv_text_1)).getCurrentTextColor());
        main.updateTextSetting$yydm(2, 5, null); // the restored settings are a copy
        assertEquals("#e02020", main.getTemplateAdapter$yydm().getItem(0).getColor());
    }

    @Test
    public void colourTemplateRowsSurviveScrolling() {
        AdConfig.vipMode = true;
        start();
        click(R.id.iv_bottom_toggle);
        click(R.id.iv_title_3);
        // Six saved templates with colour 3, then one with colour 5, so row 6 has to be scrolled
        // to and may reuse the view of an earlier row.
        main.updateBgSetting$yydm(7, 3, null);
        for (int i = 0; i < 6; i++) {
            click(R.id.iv_save);
        }
        main.updateBgSetting$yydm(7, 5, null);
        click(R.id.iv_save);
        RecyclerView list = view(R.id.rv_template);
        list.scrollToPosition(6);
        idleUntil(() -> list.findViewHolderForAdapterPosition(6) != null);
        for (int pos = 5; pos < 7; pos++) { // each row keeps its own colour
            ImageView row = list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_bg);
            // Each row's drawable is a GradientDrawable filled with that template's background
            // colour.
            assertEquals(pos == 6 ? 0xfff7b500 : 0xffe02020, ((GradientDrawable) row.getDrawable()).getColor().getDefaultColor());
        }
    }
}
