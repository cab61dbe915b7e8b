/*
 * Keeps its state in the "review" preferences: first launch time, launch count, the launch at
 * which the prompt is next due, and a flag that ends prompting. The thresholds come from the
 * caller on every call. Once "Later" has written dueLaunches, that value overrides
 * launchesUntilPrompt.
 */
package review;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import info.syviren.horoscopo.R;

/**
 * Asks the user to rate the app once it has been used for a while.
 */
public class ReviewPrompt {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;

    public ReviewPrompt(Activity activity) {
        this.activity = activity;
    }

    /**
     * Counts this launch, and once both the days since the first launch and the launches are
     * reached, shows the prompt. "Later" asks again after launchesAfterLater more launches;
     * rating or "never" ends the prompts.
     */
    public void show(AlertDialog.Builder dialogs, int daysUntilPrompt, int launchesUntilPrompt, int launchesAfterLater) {
        SharedPreferences prefs = activity.getSharedPreferences("review", Context.MODE_PRIVATE);
        if (prefs.getBoolean("never", false)) return;
        long now = System.currentTimeMillis();
        // The first call stores now as the first launch, and later calls keep that value, so the
        // day count always runs from it.
        long firstLaunch = prefs.getLong("firstLaunch", now);
        int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putLong("firstLaunch", firstLaunch).putInt("launches", launches).apply();
        // Example: with 3 days and 5 launches, the fifth launch prompts once three days have
        // passed. Pressing "Later" with launchesAfterLater 5 moves the due launch to 10, so
        // launches 6 to 9 return here.
        if (launches < prefs.getInt("dueLaunches", launchesUntilPrompt)
                || now - firstLaunch < daysUntilPrompt * DAY_MILLIS) return;

        // The dialog is built on every qualifying launch. Only "Later" pushes the next prompt
        // back, so dismissing without a button prompts again on the next launch.
        dialogs.setTitle(R.string.reviewTitle)
                .setMessage(R.string.reviewMessage)
                .setPositiveButton(R.string.reviewRate, (dialog, which) -> {
                    prefs.edit().putBoolean("never", true).apply();
                    openStorePage();
                })
                .setNeutralButton(R.string.reviewLater, (dialog, which) ->
                        prefs.edit().putInt("dueLaunches", launches + launchesAfterLater).apply())
                .setNegativeButton(R.string.reviewNever, (dialog, which) ->
                        prefs.edit().putBoolean("never", true).apply())
                .show();
    }

    private void openStorePage() {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            // When no store app handles the market scheme, the web page for the same listing opens
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
