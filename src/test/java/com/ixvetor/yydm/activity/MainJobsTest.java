/*
 * Each test opens MainActivity with start(), acts through the screen's own views and lists, and
 * checks views, the current model, dialogs from ShadowDialog, toasts and the saved preferences.
 * The base setup leaves VIP mode off, ads on, no reward time and nothing saved, so the ad and VIP
 * gates appear unless a test changes that. Work posted to the main looper is run with idleUntil,
 * where idleUntil(() -> true) simply runs it for one 100 ms step.
 */
package com.ixvetor.yydm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ixvetor.yydm.R;
import com.ixvetor.yydm.base.AdConfig;
import com.ixvetor.yydm.loginAndVip.ui.RegisterActivity;
import com.ixvetor.yydm.loginAndVip.ui.VipDialog;
import com.ixvetor.yydm.util.SettingOptions;
import com.ixvetor.yydm.view.OutlineTextView;
import com.skydoves.colorpickerview.ColorPickerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** MainActivity's jobs (send, text, background, lock, templates), as a user runs them. */
public class MainJobsTest extends MainScreenBase {

    /**
     * Sets the input's text directly, with no key events.
     */
    void type(String text) {
        ((EditText) view(R.id.et_input)).setText(text);
    }

    @Test
    public void sendShowsTextAfterTheAdGate() {
        start();
        // An empty input gives a toast and opens no dialog.
        click(R.id.iv_send);
        assertEquals("请输入弹幕文字", toast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        type("你好 Go");
        // With text, sending first opens the VipDialog gate, and the text is not yet on screen.
        click(R.id.iv_send);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof VipDialog);
        OutlineTextView shown = view(R.id.tv_text_0);
        assertFalse("你好 Go".contentEquals(shown.getText()));
        // Choosing the ad passes the gate; the text appears once the main looper runs.
        gate.findViewById(R.id.showAd).performClick();
        idleUntil(() -> "你好 Go".contentEquals(shown.getText()));
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The shown text scrolls without end; before any speed is chosen, a pass takes 6000 ms.
        assertEquals(ValueAnimator.INFINITE, shadowOf(main.animator).getActualRepeatCount());
        assertSame(shown, main.animator.getTarget());
        assertEquals(6000, main.animator.getDuration());

        // inside the ad interval, then in VIP mode: shown at once
        type("again");
        click(R.id.iv_send);
        assertEquals("again", shown.getText().toString());
        // Clearing the reward time takes away the ad-interval pass, so only VIP mode explains why
        // the text shows at once.
        com.ixvetor.yydm.base.BaseAdActivity.lastRewardTime = 0;
        AdConfig.vipMode = true;
        type("vip");
        click(R.id.iv_send);
        assertEquals("vip", shown.getText().toString());
        // The same dialog is still the latest, so neither of the last two sends opened a new gate.
        assertSame(gate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void textSettingsChangeTheShownText() {
        start();
        type("Hi");
        // The toggle swaps the input bar for the settings panel.
        click(R.id.iv_bottom_toggle);
        assertEquals(View.VISIBLE, view(R.id.cl_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_input).getVisibility());
        OutlineTextView across = view(R.id.tv_text_0);
        OutlineTextView down = view(R.id.tv_text_1);

        row(R.id.rv_text_effect, 0);
        assertTrue(across.getOutline());
        // Choosing the glow drops the outline and sets a shadow radius of 25.
        row(R.id.rv_text_effect, 1);
        assertFalse(across.getOutline());
        assertEquals(25f, across.getShadowRadius(), 0);
        row(R.id.rv_text_color, 3);
        assertEquals("#e02020", model().getColor());
        assertEquals(0xffe02020, across.getCurrentTextColor());
        row(R.id.rv_text_size, 1);
        // 70 sp in pixels, the size the second size row gives; 0.01 allows for float rounding.
        float sp70 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, main.getResources().getDisplayMetrics());
        assertEquals(sp70, across.getTextSize(), 0.01);
        row(R.id.rv_text_speed, 4);
        assertEquals(4, model().getSpeed());
        assertEquals(3000, main.animator.getDuration());
        row(R.id.rv_text_font, 3);
        assertEquals("DottedSongtiCircleRegular.otf", model().getFont());
        assertSame(SettingOptions.fonts.get(3), across.getTypeface());
        // assertNotSame proves the typeface moved away from the first font rather than staying as
        // it was.
        assertNotSame(SettingOptions.fonts.get(0), across.getTypeface());
        // The second orientation row hides the across text, shows the down text with the same
        // words and moves the animator to it.
        row(R.id.rv_text_orientation, 1);
        assertEquals(View.GONE, across.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());
        assertEquals("Hi", down.getText().toString());
        assertSame(down, main.animator.getTarget());

        // the colour picker's colour, as #RRGGBB
        row(R.id.rv_text_color, 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView palette = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        palette.setPureColor(0xffff0000);
        palette.fireColorListener(0xffff0000, true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted work for one looper step so the picker's result is applied before the
        // checks.
        idleUntil(() -> true);
        assertEquals("#FF0000", model().getColor());
        assertEquals(0xffff0000, down.getCurrentTextColor());
    }

    @Test
    public void backgroundSettingsShowTheChosenBackgroundAndMusic() throws Exception {
        start();
        click(R.id.iv_bottom_toggle);
        click(R.id.iv_title_2);
        ImageView bg = view(R.id.iv_bg);
        VideoView video = view(R.id.video_view);

        row(R.id.rv_bg_color, 3);
        // Colour row 3 tints the background image with SRC_ATOP in the same red as text colour row
        // 3.
        assertEquals(new PorterDuffColorFilter(0xffe02020, PorterDuff.Mode.SRC_ATOP), bg.getColorFilter());
        // Effect row 2 plays raw video_2 in the video view in place of the image.
        row(R.id.rv_bg_effect, 2);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, bg.getVisibility());
        ShadowVideoView clip = shadowOf(video);
        assertEquals("android.resource://com.ixvetor.yydm/" + R.raw.video_2, clip.getVideoURIString());
        assertEquals(ShadowVideoView.START, clip.getCurrentVideoState());
        // A scenario row brings the image back, hides the video and sets background type 18.
        row(R.id.rv_bg_scenario, 2);
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(18, model().getBgType());
        row(R.id.rv_bg_box, 1);
        assertEquals(R.mipmap.bkda01, shadowOf(view(R.id.iv_bg_box).getBackground()).getCreatedFromResId());

        // own pictures: the picker's files are added, and one is chosen
        int before = SettingOptions.getBgOptions(10).size();
        row(R.id.rv_bg_custom, 0);
        Intent two = new Intent();
        // A multi-select result: the first file in a raw-uri ClipData, the second added as a
        // further item.
        two.setClipData(ClipData.newRawUri("", Uri.fromFile(file("p1.png"))));
        two.getClipData().addItem(new ClipData.Item(Uri.fromFile(file("p2.png"))));
        pick(two);
        assertEquals(before + 2, SettingOptions.getBgOptions(10).size());
        // Row index follows option index, so before + 1 is p2.png; the stored path is a different
        // file whose name ends in _p2.png.
        row(R.id.rv_bg_custom, before + 1);
        assertEquals(10, model().getBgType());
        assertTrue(model().getBgPath().endsWith("_p2.png") && new File(model().getBgPath()).exists());
        // Choosing an own picture clears the scenario selection.
        assertEquals(-1, selected(R.id.rv_bg_scenario));

        // music: picked, played, stopped, removed
        row(R.id.rv_bg_music, 0);
        pick(new Intent().setData(Uri.fromFile(file("song.mp3"))));
        assertEquals("song.mp3", model().getBgMusicName());
        RecyclerView music = view(R.id.rv_bg_music);
        View musicRow = music.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, musicRow.findViewById(R.id.ll_music).getVisibility());
        // Robolectric's MediaPlayer needs media info for the path before it can prepare it: 1000
        // ms long, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(model().getBgMusicPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player the app creates, so the test can check whether the first one
        // plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View status = view(R.id.iv_bg_music_status);
        click(R.id.iv_bg_music_status);
        assertTrue(status.isSelected());
        assertTrue(players.get(0).isPlaying());
        click(R.id.iv_bg_music_status);
        assertFalse(status.isSelected());
        assertFalse(players.get(0).isPlaying());
        // Music is playing again when the row's close button removes it.
        click(R.id.iv_bg_music_status);
        musicRow.findViewById(R.id.iv_music_close).performClick();
        idleUntil(() -> true);
        assertFalse(status.isSelected());
        assertFalse(players.get(0).isPlaying());
        // After removal the list is back to one row and the first music option's text is empty.
        assertEquals(1, music.getAdapter().getItemCount());
        assertEquals("", SettingOptions.getBgOptions(11).get(0).getText());
        // With no music left, the status button no longer starts playing.
        click(R.id.iv_bg_music_status);
        assertFalse(status.isSelected());
    }

    /**
     * Writes the file's own name as its content into the cache dir, so the picker's Uri points at
     * a real file.
     */
    File file(String name) throws Exception {
        File f = new File(main.getCacheDir(), name);
        Files.write(f.toPath(), name.getBytes());
        return f;
    }

    @Test
    public void lockHidesTheControlsAndUnlockBringsThemBack() {
        start();
        View input = view(R.id.cl_input);
        View setting = view(R.id.iv_setting);
        View lock = view(R.id.iv_lock);
        View panel = view(R.id.cl_bottom);
        click(R.id.iv_bottom_toggle);
        // Locking hides the panel through posted work, hence the wait.
        click(R.id.iv_lock);
        idleUntil(() -> panel.getVisibility() == View.GONE);
        assertTrue(lock.isSelected());
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.GONE, setting.getVisibility());
        assertEquals(View.GONE, lock.getVisibility());
        // locked: a tap on the screen shows or hides only the lock
        click(R.id.fl_barrage);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.GONE, input.getVisibility());
        // Tapping the lock again unlocks and brings back the input bar and the settings button.
        click(R.id.iv_lock);
        assertFalse(lock.isSelected());
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.VISIBLE, setting.getVisibility());
        // unlocked: a tap hides or shows the input bar, settings and lock
        click(R.id.fl_barrage);
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.GONE, lock.getVisibility());
        click(R.id.fl_barrage);
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    @Test
    public void templateIsSavedListedKeptAndApplied() {
        start();
        click(R.id.iv_bottom_toggle);
        click(R.id.iv_title_2);
        row(R.id.rv_bg_color, 3);
        // not in VIP mode: a user without VIP meets the VIP gate (no ad offer); buying asks to register
        click(R.id.iv_save);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, gate.findViewById(R.id.showAd).getVisibility());
        gate.findViewById(R.id.buy).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Nothing was saved: the template key still reads as empty.
        assertEquals("", SPUtils.getInstance().getString("ME_TEMPLATE"));

        // In VIP mode saving succeeds and stores the model, with its red background colour, as
        // JSON under ME_TEMPLATE.
        AdConfig.vipMode = true;
        click(R.id.iv_save);
        assertEquals("保存成功", toast());
        assertTrue(SPUtils.getInstance().getString("ME_TEMPLATE").contains("\"bgColor\":\"#e02020\""));

        // A new MainActivity lists the saved template while its own model keeps the default black
        // background.
        start();
        click(R.id.iv_bottom_toggle);
        click(R.id.iv_title_3);
        assertEquals(View.VISIBLE, view(R.id.rv_template).getVisibility());
        assertEquals(1, ((RecyclerView) view(R.id.rv_template)).getAdapter().getItemCount());
        assertEquals("#000000", model().getBgColor());
        row(R.id.rv_template, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog must hold a 确认 button; clicking it applies the template.
        assertTrue(clickText(confirm.getWindow().getDecorView(), "确认"));
        idleUntil(() -> true);
        assertEquals("#e02020", model().getBgColor());
        // Applying the template also selects colour row 3 and tints the background again.
        assertEquals(3, selected(R.id.rv_bg_color));
        assertEquals(new PorterDuffColorFilter(0xffe02020, PorterDuff.Mode.SRC_ATOP), ((ImageView) view(R.id.iv_bg)).getColorFilter());
    }
}
