/*
 * Presents a grid of zodiac signs and, after a tap, opens the daily forecast, the yearly forecast
 * or the profile screen for that sign. Which screen opens comes from the "key_tipo" extra read in
 * onCreate, and the sign comes from the tapped view's tag. Both values are kept in static fields
 * and are read by the launch that runs 4 seconds after the tap. The navigating flag ignores
 * further taps until onRestart runs or the no-network dialog closes.
 */
package info.syviren.horoscopo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import base.BaseActivity;
import feedback.ClickFeedback;
import network.NetworkStatus;
import app.settings.AppSettings;

/**
 * Shared zodiac grid that opens the daily forecast, the yearly forecast or the profiles for the chosen sign.
 */
public class ChooseActivity extends BaseActivity {

    /**
     * Written on every tap and read only when the delayed launch runs, so it holds the most recent
     * tap at that moment.
     */
    private static int selectedZodiac;
    // 0 = daily forecast, 1 = yearly forecast, 2 = profiles
    private static int selectedType = -1;

    private boolean navigating = false;

    private void launchSelectedActivity() {
        // The launch is posted 4 seconds after the tap, so this check keeps a screen that is
        // already closing from starting another activity.
        if (!isFinishing()) startSelectedActivity(this);
    }

    private void dismissDialog(DialogInterface dialog, int which) {
        navigating = false;
        dialog.dismiss();
    }

    /**
     * Builds the intent from the static fields and passes the sign index under "key_zodiac", the
     * key that AnualActivity reads.
     */
    private static void startSelectedActivity(Context context) {
        Intent intent = null;
        switch (selectedType) {
            case 0:
                intent = new Intent(context, ForecastActivity.class);
                break;
            case 1:
                intent = new Intent(context, AnualActivity.class);
                break;
            case 2:
                intent = new Intent(context, PerfilesActivity.class);
                break;
        }
        intent.putExtra("key_zodiac", selectedZodiac);
        context.startActivity(intent);
    }

    public void onClickForecast(View view) {
        // The tag must be a numeric string. It is parsed before the navigating check, so a tap
        // made while a launch is pending changes the sign that launch opens.
        selectedZodiac = Integer.parseInt((String) view.getTag());

        // Blocks repeat launches until onRestart or closing the network dialog resets the flag.
        if (navigating) return;
        navigating = true;

        if (AppSettings.isSoundEnabled()) ClickFeedback.play(this);

        // The launch happens only when the network is both connected and not restricted, and the
        // 4-second delay lets the rotate animation play first.
        if (!NetworkStatus.isRestricted(this) && NetworkStatus.isConnected(this)) {
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_anim_fast));
            new Handler().postDelayed(this::launchSelectedActivity, 4000);
        } else {
            final AlertDialog networkDialog = new AlertDialog.Builder(this).create();
            networkDialog.setTitle(R.string.noNetwork);
            networkDialog.setMessage(getString(R.string.checkInternet));
            networkDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", this::dismissDialog);
            // Cancelling the dialog with Back or an outside touch also clears the flag, as the Ok
            // button does through dismissDialog.
            networkDialog.setOnCancelListener(dialog -> navigating = false);
            networkDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_choose);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        selectedType = getIntent().getIntExtra("key_tipo", 0);
    }

    @Override
    protected void onRestart() {
        // Returning from the launched screen allows the grid to accept taps again.
        navigating = false;
        super.onRestart();
    }
}
