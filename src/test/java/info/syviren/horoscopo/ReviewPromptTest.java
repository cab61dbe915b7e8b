/*
 * Checks the review prompt's rules by showing ReviewPrompt on a PerfilesActivity, with the
 * thresholds 2, 2 and 5, and its state kept in the "review" SharedPreferences. Each launch()
 * counts one launch and returns the prompt only if an AlertDialog is showing. The prompt needs
 * both enough launches and a firstLaunch far enough back. Positive opens the store page and ends
 * prompting, neutral holds the prompt back for a few launches, and negative ends it for good.
 */
package info.syviren.horoscopo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import review.ReviewPrompt;

@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {

    private PerfilesActivity screen;

    @Before
    public void setUp() {
        // Gives every media source a 60-second duration, so any MediaPlayer the screens set up has
        // media info; Robolectric's MediaPlayer shadow rejects a data source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        screen = Robolectric.buildActivity(PerfilesActivity.class).setup().get();
    }

    private void startedThreeDaysAgo() {
        // Backdates firstLaunch by 3 * 24 * 3600 * 1000 = 259,200,000 ms. commit() writes
        // synchronously, so the very next launch() reads the new value.
        screen.getSharedPreferences("review", Context.MODE_PRIVATE).edit()
                .putLong("firstLaunch", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
    }

    /** Counts one launch as MainActivity does and returns the prompt if it showed. */
    private AlertDialog launch() {
        // Clears the dialogs already recorded, so getLatestDialog can only return a dialog shown
        // by this launch.
        ShadowDialog.reset();
        new ReviewPrompt(screen).show(screen.getDialogManager(), 2, 2, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void theMainMenuAsksOnceDueAndRatingOpensTheStorePage() {
        startedThreeDaysAgo();
        // Two MainActivity starts count two launches, which together with the backdated date make
        // the prompt due. The loop keeps the last AlertDialog shown and skips any other dialogs.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) prompt = (AlertDialog) dialog;
        }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=info.syviren.horoscopo",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Once the user has rated, a further counted launch shows nothing.
        assertNull(launch());
    }

    @Test
    public void itWaitsForBothLaunchesAndDays() {
        // Two launches are not enough while firstLaunch is recent; the third shows the prompt once
        // the date is backdated.
        assertNull(launch());
        assertNull(launch());
        startedThreeDaysAgo();
        assertTrue(launch() != null);
    }

    @Test
    public void laterAsksAgainAfterFiveLaunchesAndNeverStopsIt() {
        startedThreeDaysAgo();
        launch();
        // The second launch shows the prompt. Neutral then holds it back for four launches, and it
        // appears again on the fifth.
        launch().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) assertNull(launch());
        // Negative ends prompting, so six more launches all show nothing.
        launch().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 6; i++) assertNull(launch());
    }
}
