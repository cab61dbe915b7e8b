/*
 * Builds the app's main menu screen, with a rotating wheel whose four menu buttons fade in after
 * seven seconds, plus sound and notification toggles. Settings are read from AppSettings first,
 * and every toggle writes back to AppSettings, updates its icon and starts or stops SoundPlayer or
 * NotificationScheduler to match. Notification permission is requested with request code 1, either
 * through the ConsentManager callback or through the notification icon, and the answer arrives in
 * onRequestPermissionsResult. Menu buttons open ChooseActivity with a key_tipo of 0, 1 or 2, or
 * open the compatibility and privacy screens. Ads are shown on create and on restart.
 */
package info.syviren.horoscopo;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.syviren.horoscopo.appopenads.MyApplication;

import app.settings.AppSettings;

import base.BaseActivity;

import ads.AdManager;

import nativeads.NativeAdLoader;

import notifications.ConsentManager;
import notifications.NotificationScheduler;

import sound.SoundPlayer;

import review.ReviewPrompt;

public class MainActivity extends BaseActivity {

    /**
     * Static and public so other activities can reach the same instance; PerfilesActivity and
     * VerCompatibilidadActivity read it. Every use here checks for null first.
     */
    public static AdManager adManager;

    private ImageView rouletteView, notificationIcon, soundIcon;
    private Button zodiacButton, annualButton, compatibilityButton, profilesButton;

    private TextView notificationTimeText;
    /**
     * Passed to SoundPlayer.setVolume both at startup and when sound is switched back on, so the
     * two paths play at the same level.
     */
    private final int soundVolumeLevel = 10;
    /**
     * True for 500 ms after a sound toggle; taps that arrive during that window are ignored by
     * onClickSound.
     */
    private boolean soundLocked = false;

    /**
     * Returning to this screen from the background tries the app-open ad again; any exception from
     * the ad call is ignored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //ad
        if (adManager != null) {
            try {
                adManager.showAppOpenAd(this);
            } catch (Exception e) {
            }
        }
        //ad
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_main);

        // Load saved settings
        AppSettings.loadPreferences(this);

        // Remove all notifications if the app is open
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // Set the permission callback in ConsentManager and initialize it
        ConsentManager.setPermissionCallback(this::requestNotificationPermission);
        // The callback must be set before initialize, since ConsentManager may call it during
        // initialize to request the permission.
        ConsentManager.initialize(this);  // Calls the central logic in ConsentManager

        // Runs on every create whether or not notifications are enabled, using the saved time
        // string.
        NotificationScheduler.scheduleNotifications(AppSettings.getTime(), this); // Programar notificaciones

        Button b = findViewById(R.id.btHoroscopoAnual);
        // The label combines the string resource with the forecast year, e.g. the resource text
        // followed by a space and the year. It is the same view later stored in annualButton.
        b.setText(getString(R.string.horoscopoAnual) + " " + AnualActivity.getForecastYear());

        rouletteView = findViewById(R.id.ivRuleta);
        Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rouletteView.startAnimation(rotationAnimation);
        notificationIcon = findViewById(R.id.ivNotification);
        notificationTimeText = findViewById(R.id.tvNotificationTime);
        soundIcon = findViewById(R.id.ivSound);
        zodiacButton = findViewById(R.id.btGoToZodiac);
        annualButton = findViewById(R.id.btHoroscopoAnual);
        compatibilityButton = findViewById(R.id.btCompatibilidad);
        profilesButton = findViewById(R.id.btPerfiles);

        if (AppSettings.isSoundEnabled())
            soundIcon.setBackgroundResource(R.drawable.ic_volume_up);
        else
            soundIcon.setBackgroundResource(R.drawable.ic_volume_off);
        if (AppSettings.isNotificationEnabled()) {
            notificationIcon.setBackgroundResource(R.drawable.ic_notifications_active);
            notificationTimeText.setText(AppSettings.getTime());
            notificationTimeText.setVisibility(View.VISIBLE);
        } else {
            notificationIcon.setBackgroundResource(R.drawable.ic_notifications_off);
            notificationTimeText.setVisibility(View.INVISIBLE);
        }
        // After 7000 ms the handler posts showMenuButtons on this thread. That is the only place
        // here that makes the four buttons visible, and all four share the same fade-in animation.
        new Handler().postDelayed(() -> showMenuButtons(fadeInAnimation), 7000);
        // Music starts only if sound was left on, with the same steps as turning it on in
        // onClickSound.
        if (AppSettings.isSoundEnabled()) {
            SoundPlayer.prepare(this);
            SoundPlayer.setVolume(soundVolumeLevel);
            SoundPlayer.play(R.raw.cosmos);
        }

        //ad
        new NativeAdLoader(getString(R.string.nativeAdvancedBannerAdmobId),
                findViewById(R.id.banner_container),
                "MainActivity", true).load(this);

        try {
            // A failure in the review prompt is ignored so the rest of onCreate still runs.
            new ReviewPrompt(this).show(getDialogManager(), 2, 2, 5);
        } catch (Exception e) {
        }

        //ad
        if (adManager != null) {
            try {
                adManager.showAppOpenAd(this);
            } catch (Exception e) {
            }
        }
        //ad
        try {
            // Tells the application object that the main screen has finished its setup; exceptions
            // are ignored.
            MyApplication.getInstance().onMainActivityCreated();
        } catch (Exception e) {
        }
    }

    // Request permission for notifications
    private void requestNotificationPermission(boolean isAllowed) {
        // Only a true answer from ConsentManager leads to a request. Request code 1 ties the
        // answer to onRequestPermissionsResult.
        if (isAllowed) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    // Handle the user's response to the notification permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults, as when the request is cancelled, is handled the same way as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granting saves the flag, schedules notifications at the saved time and shows the
                // active icon with the time. Denial saves false, cancels notifications and hides
                // the time.
                AppSettings.setNotificationEnabled(this, true);
                NotificationScheduler.scheduleNotifications(AppSettings.getTime(), this);
                notificationIcon.setBackgroundResource(R.drawable.ic_notifications_active);
                notificationTimeText.setText(AppSettings.getTime());
                notificationTimeText.setVisibility(View.VISIBLE);
            } else {
                AppSettings.setNotificationEnabled(this, false);
                NotificationScheduler.cancelNotifications(this);
                notificationIcon.setBackgroundResource(R.drawable.ic_notifications_off);
                notificationTimeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The same Animation object is started on all four buttons, so they fade in together.
     */
    private void showMenuButtons(Animation fadeInAnimation){
        annualButton.setVisibility(View.VISIBLE);
        annualButton.startAnimation(fadeInAnimation);
        zodiacButton.setVisibility(View.VISIBLE);
        zodiacButton.startAnimation(fadeInAnimation);
        compatibilityButton.setVisibility(View.VISIBLE);
        compatibilityButton.startAnimation(fadeInAnimation);
        profilesButton.setVisibility(View.VISIBLE);
        profilesButton.startAnimation(fadeInAnimation);
    }

    public void onClickCompatibilidad(View view) {
        //ir a la pantalla para elegir los signos
        Intent intent = new Intent(this, CompatibilidadActivity.class);
        startActivity(intent);
    }

    public void onClickGoToZodiac(View view) {
        //ir a la pantalla de los signos del zodiaco
        Intent intent = new Intent(this, ChooseActivity.class);
        // key_tipo picks what ChooseActivity shows: 0 here, 1 for the annual horoscope and 2 for
        // profiles.
        intent.putExtra("key_tipo", 0);
        startActivity(intent);
    }

    public void onClickHoroscopoAnual(View view) {
        //ir a la pantalla de los signos del zodiaco
        Intent intent = new Intent(this, ChooseActivity.class);
        intent.putExtra("key_tipo", 1);
        startActivity(intent);
    }

    /**
     * Switching off needs no permission. Switching on enables at once only if POST_NOTIFICATIONS
     * is already granted; otherwise openNotificationSettings decides between asking and sending
     * the user to settings.
     */
    public void onClickNotification(View view) {
        if (AppSettings.isNotificationEnabled()) {
            AppSettings.setNotificationEnabled(this, false);
            notificationIcon.setBackgroundResource(R.drawable.ic_notifications_off);
            notificationTimeText.setVisibility(View.INVISIBLE);
            NotificationScheduler.cancelNotifications(this);
        } else {
            // Check if notification permission is already granted
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                AppSettings.setNotificationEnabled(this, true);
                notificationIcon.setBackgroundResource(R.drawable.ic_notifications_active);
                notificationTimeText.setVisibility(View.VISIBLE);
                notificationTimeText.setText(AppSettings.getTime());
                NotificationScheduler.scheduleNotifications(AppSettings.getTime(), this);
            } else {
                // Otherwise ask for the permission or open the notification settings
                openNotificationSettings();
            }
        }
    }

    public void onClickPerfiles(View view) {
        //ir a la pantalla para elegir perfiles
        Intent intent = new Intent(this, ChooseActivity.class);
        intent.putExtra("key_tipo", 2);
        startActivity(intent);
    }

    public void onClickSound(View view) {
        // Debounce: the first tap sets the lock and a 500 ms delayed unlock, so a quick second tap
        // cannot release and prepare the player in overlapping steps.
        if (!soundLocked) {
            soundLocked = true;
            if (AppSettings.isSoundEnabled()) {
                AppSettings.setSoundEnabled(this, false);
                soundIcon.setBackgroundResource(R.drawable.ic_volume_off);
                // Turning sound off releases the player, so turning it on again must prepare it
                // before setting the volume and playing.
                SoundPlayer.release();
            } else {
                AppSettings.setSoundEnabled(this, true);
                soundIcon.setBackgroundResource(R.drawable.ic_volume_up);
                SoundPlayer.prepare(this);
                SoundPlayer.setVolume(soundVolumeLevel);
                SoundPlayer.play(R.raw.cosmos);
            }
            new Handler().postDelayed(this::unlockSound, 500);
        }
    }

    private void unlockSound() {
        soundLocked = false;
    }

    public void onClickTime(View view) {
        TimePickerDialog.OnTimeSetListener timeSetListener = (timePicker, hour, minute) -> saveNotificationTime(timePicker, hour, minute);

        // Expects the saved time as hour:minute, e.g. "7:05" splits into "7" and "05", giving 7
        // and 5. A value without a colon or with non-numeric parts throws here.
        int currentHour = Integer.parseInt(AppSettings.getTime().split(":")[0]);
        int currentMinutes = Integer.parseInt(AppSettings.getTime().split(":")[1]);
        // The final true argument opens the picker in 24-hour mode, which matches the 0–23 hour
        // that is saved.
        new TimePickerDialog(this, timeSetListener, currentHour, currentMinutes, true).show();
    }

    private void saveNotificationTime(TimePicker timePicker, int hour, int minute) {
        // The hour is not padded and the minute is: hour 9 and minute 5 give "9:05", which
        // onClickTime can parse back to 9 and 5.
        String time = hour + ":" + padTwoDigits(minute);
        notificationTimeText.setText(time);
        // The time is saved before rescheduling because scheduleNotifications reads it back
        // through AppSettings.getTime().
        AppSettings.setTime(this, time);
        NotificationScheduler.cancelNotifications(this);
        NotificationScheduler.scheduleNotifications(AppSettings.getTime(), this);
    }

    private String padTwoDigits(int minutes) {
        // Pads one-digit values only: 5 gives "05" and 12 gives "12".
        return minutes < 10 ? ("0" + minutes) : (minutes + "");
    }

    public void onClickPrivacyPolicy(View view) {
        //ir a la pantalla de la política de privacidad
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    // Open notification settings if permission is denied or user hasn't granted permission
    public void openNotificationSettings() {
        // Below API 23 none of the branches run, so tapping the icon while notifications are off
        // and ungranted does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                // If permission was denied, update the icon, open the settings and show a toast
                notificationIcon.setBackgroundResource(R.drawable.ic_notifications_off);
                notificationTimeText.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
                Toast.makeText(this, R.string.notification_permission, Toast.LENGTH_LONG).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Request permission for Android 13+
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1);
            } else {
                // Older versions: open the notification settings
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
                Toast.makeText(this, R.string.notification_permission, Toast.LENGTH_LONG).show();
            }
        }
    }
}
