/*
 * Robolectric tests of MainActivity. The menu buttons appear after a delay and open their screens,
 * and the sound switch stops, restarts and remembers the music. The notification switch schedules
 * a daily alarm whose firing posts a notification, and a picked time is stored and rescheduled.
 * The permission result decides whether notifications stay on.
 */
package info.syviren.horoscopo;

import static info.syviren.horoscopo.DailyForecastTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTimePickerDialog;

import app.settings.AppSettings;
import sound.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each source gets a 60-second duration and no preparation delay, so the shadow player can
        // prepare the menu's music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String opened(MainActivity main, int viewId) {
        main.findViewById(viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The short class name plus the "key_tipo" extra, or -1 when it is absent, gives one
        // comparable string such as ".ChooseActivity0".
        return next.getComponent().getShortClassName() + next.getIntExtra("key_tipo", -1);
    }

    private static int iconOf(MainActivity main, int viewId) {
        // Reads which drawable resource the icon's background came from, so the on and off icons
        // can be told apart.
        return shadowOf(((ImageView) main.findViewById(viewId)).getBackground()).getCreatedFromResId();
    }

    private static MediaPlayer player() throws Exception {
        // player is private and static, so it is read by reflection with a null receiver.
        Field field = SoundPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // Only the next alarm is inspected; null means none is scheduled.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void menuButtonsAppearAfterSevenSecondsAndOpenTheirScreens() {
        // Only create() runs at first, so the wheel's animation is checked while the buttons are
        // still invisible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        assertNotNull(main.findViewById(R.id.ivRuleta).getAnimation());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btGoToZodiac).getVisibility());
        controller.start().resume().visible();
        // Seven seconds of looper time lets the delayed reveal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btGoToZodiac).getVisibility());
        assertEquals(main.getString(R.string.horoscopoAnual) + " " + AnualActivity.getForecastYear(),
                text(main, R.id.btHoroscopoAnual));

        assertEquals(".ChooseActivity0", opened(main, R.id.btGoToZodiac));
        assertEquals(".ChooseActivity1", opened(main, R.id.btHoroscopoAnual));
        assertEquals(".ChooseActivity2", opened(main, R.id.btPerfiles));
        // The compatibility screen gets no "key_tipo" extra, so -1 is appended.
        assertEquals(".CompatibilidadActivity-1", opened(main, R.id.btCompatibilidad));
        ArrayList<View> link = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(link, main.getString(R.string.privacyPolicy), View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        assertEquals(".PrivacyPolicyActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void soundSwitchStopsAndRestartsTheMusicAndIsRemembered() throws Exception {
        MainActivity main = open();
        assertTrue(player().isPlaying());
        assertTrue(player().isLooping());

        main.findViewById(R.id.ivSound).performClick();
        // Switching sound off releases the player, so the field becomes null rather than paused.
        assertNull(player());
        assertEquals(R.drawable.ic_volume_off, iconOf(main, R.id.ivSound));

        // A new MainActivity reads the stored setting and starts no music.
        MainActivity again = open();
        assertNull(player());
        assertEquals(R.drawable.ic_volume_off, iconOf(again, R.id.ivSound));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        again.findViewById(R.id.ivSound).performClick();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.ic_volume_up, iconOf(again, R.id.ivSound));
        assertTrue(AppSettings.isSoundEnabled());
    }

    @Test
    public void notificationSwitchSchedulesTheDailyAlarmAndFiringItPostsANotification() throws Exception {
        // With the permission granted, the menu opens with notifications off and no alarm until
        // the switch is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = open();
        assertNull(alarm());

        main.findViewById(R.id.ivNotification).performClick();
        assertEquals(R.drawable.ic_notifications_active, iconOf(main, R.id.ivNotification));
        // Turning notifications on with no stored time shows and schedules 8:00.
        assertEquals("8:00", text(main, R.id.tvNotificationTime));
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        // The trigger must lie in the future, so at or after 8:00 today it falls on tomorrow.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent delivers the broadcast to
        // NotificationScheduler.Receiver, which runs once the main looper idles.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // Opening the menu again is expected to clear the posted notification.
        open();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Turning the switch off cancels the alarm through the same PendingIntent.
        main.findViewById(R.id.ivNotification).performClick();
        assertNull(alarm());
        assertEquals(R.drawable.ic_notifications_off, iconOf(main, R.id.ivNotification));
    }

    @Test
    public void aNewTimeIsStoredShownAndRescheduled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = open();
        main.findViewById(R.id.ivNotification).performClick();

        main.findViewById(R.id.tvNotificationTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
        // 7 and 5 must show as "7:05": the minute is padded to two digits and the hour is not.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("7:05", text(main, R.id.tvNotificationTime));
        // The time persists under "time" in the "preferences" file, so a newly opened menu reads
        // it back.
        assertEquals("7:05", open().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("time", null));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm().getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
    }

    @Test
    public void withoutThePermissionItIsRequestedAndItsResultDecides() {
        MainActivity main = open();
        // Opening without the permission requests POST_NOTIFICATIONS with request code 1, the code
        // the results below reuse.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};

        main.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppSettings.isNotificationEnabled());
        assertNotNull(alarm());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNotificationTime).getVisibility());

        // A denial turns notifications off and cancels the alarm the grant scheduled.
        main.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(AppSettings.isNotificationEnabled());
        assertNull(alarm());

        main.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // An empty result array, as when the request is interrupted, counts as not granted, so
        // notifications stay off.
        main.onRequestPermissionsResult(1, permissions, new int[0]);
        assertFalse(AppSettings.isNotificationEnabled());
        assertNull(alarm());
    }
}
