/*
 * Scheduling and cancelling build the same broadcast PendingIntent. A cancel therefore matches the
 * alarm set earlier, and rescheduling replaces that alarm instead of adding a second one. Nothing
 * is scheduled while AppSettings has notifications off. Receiver runs on every firing, makes sure
 * the channel exists and posts the reminder that opens LoadingActivity.
 */
package notifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import app.settings.AppSettings;
import info.syviren.horoscopo.LoadingActivity;
import info.syviren.horoscopo.R;

/**
 * The daily reminder: an alarm at the stored "H:MM" whose receiver posts a notification that
 * opens the app.
 */
public class NotificationScheduler {

    /**
     * Used both to create the channel and to post to it; from API 26 a notification needs an
     * existing channel with this id.
     */
    private static final String CHANNEL_ID = "daily";

    public static void scheduleNotifications(String time, Context context) {
        if (!AppSettings.isNotificationEnabled()) return;
        // Expects "H:MM" or "HH:MM". A time without a colon throws ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        String[] parts = time.split(":");
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time not later than now moves to tomorrow. Scheduling 8:00 at 9:30 fires tomorrow at
        // 8:00, and so does scheduling at exactly 8:00:00.000, because after() is strict.
        if (!next.after(Calendar.getInstance())) next.add(Calendar.DAY_OF_YEAR, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    public static void cancelNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context));
    }

    private static PendingIntent alarmIntent(Context context) {
        // Request code 0 and the same target give every call a matching PendingIntent; a
        // mutability flag is required when targeting API 31 or later.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, Receiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the daily notification when the alarm fires.
     */
    public static class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notificationChannel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, LoadingActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The fixed id 1 makes each firing replace the previous notification; auto-cancel
            // removes it once it is tapped.
            manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notifications_active)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.notificationText))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
