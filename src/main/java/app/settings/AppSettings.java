/*
 * Caches three user settings in static fields and mirrors them to the private preferences file.
 * Until loadPreferences runs, the getters return the field initializers (sound on, notifications
 * off, time "8:00"). Each setter updates the cached field first and then writes with apply, which
 * saves asynchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AppSettings {

  private static boolean notificationEnabled;
  private static boolean soundEnabled = true;
  /**
   * Plain text in the form of the default; nothing here parses or checks it.
   */
  private static String time = "8:00";
  /** While set, BaseActivity.shouldShowAd holds ads back; sharing a forecast clears it. */
  public static boolean suppressAd;

  public static boolean isSoundEnabled() {
    return soundEnabled;
  }

  public static String getTime() {
    return time;
  }

  public static boolean isNotificationEnabled() {
    return notificationEnabled;
  }

  /**
   * The first-run check looks only at the sound key; when it is missing, all three defaults are
   * written, so later loads read stored values.
   */
  public static void loadPreferences(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    soundEnabled = prefs.getBoolean("sound", true);
    notificationEnabled = prefs.getBoolean("notification", true);
    time = prefs.getString("time", "8:00");
    if (!prefs.contains("sound")) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("sound", soundEnabled);
      // On Android 13 and later, where posting notifications needs a runtime permission, the
      // first-run default becomes off, replacing the true read above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        notificationEnabled = false;
      } else {
        notificationEnabled = true;
      }
      editor.putBoolean("notification", notificationEnabled);
      editor.putString("time", time);
      editor.apply();
    }
  }

  public static void setTime(Context context, String theTime) {
    time = theTime;
    SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("time", theTime);
    editor.apply();
  }

  public static void setNotificationEnabled(Context ctx, boolean enabled) {
    notificationEnabled = enabled;
    SharedPreferences prefs = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("notification", enabled);
    editor.apply();
  }

  public static void setSoundEnabled(Context ctx, boolean enabled) {
    soundEnabled = enabled;
    SharedPreferences prefs = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("sound", enabled);
    editor.apply();
  }
}
