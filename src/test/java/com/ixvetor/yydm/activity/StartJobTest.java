package com.ixvetor.yydm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvetor.yydm.AppTestBase;
import com.ixvetor.yydm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartJobTest extends AppTestBase {

    @Test
    public void firstStartAgreesThenLauncherReachesMain() {
        // On a first start, setup shows the consent dialog.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        // Agreeing goes to LauncherActivity and closes this screen.
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        // The launcher moves on later, so wait. Peeking leaves the intent for the following get.
        idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent main = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Start reached " + main.getComponent().getShortClassName());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void disagreeFinishesAndLaterStartSkipsTheDialogOnceAgreed() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(first.isFinishing());
        // Disagreeing closes without starting anything.
        assertNull(shadowOf(first).getNextStartedActivity());

        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // Clears the remembered dialog, so the null check below sees only what the later start
        // shows.
        ShadowDialog.reset();
        // The agreement given just above is kept, so this start goes straight on without a dialog.
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
