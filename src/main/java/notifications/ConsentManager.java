/*
 * Two separate consent paths. requestConsent reports an ad-consent outcome to its listener,
 * decided by the connection state alone. initialize asks a registered static callback to request
 * the notification permission. setPermissionCallback must run before initialize, or the permission
 * check has nothing to call.
 */
package notifications;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import network.NetworkStatus;

/**
 * The consents the app asks for: ad consent at start, and the notification permission.
 */
public class ConsentManager {

    public interface ConsentListener {
        void onConsentResult(boolean consent);

        void onConsentError();
    }

    public interface PermissionCallback {
        void onPermissionNeeded(boolean isAllowed);
    }

    /**
     * Shared by all callers; a later setPermissionCallback replaces the earlier one.
     */
    private static PermissionCallback permissionCallback;

    /**
     * Ad consent needs the consent service, so it fails offline. No consent form can be shown
     * here, so no consent for personalised ads is given.
     */
    public static void requestConsent(Activity activity, ConsentListener listener) {
        if (NetworkStatus.isConnected(activity)) {
            listener.onConsentResult(false);
        } else {
            listener.onConsentError();
        }
    }

    public static void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    /**
     * From API 33 posting notifications needs a runtime permission: the callback is asked to
     * request it while it is not granted.
     */
    public static void initialize(Activity activity) {
        // Below API 33 the permission does not exist, so nothing happens there. On newer versions
        // the callback is asked only while the permission is missing and a callback is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
                && permissionCallback != null) {
            permissionCallback.onPermissionNeeded(true);
        }
    }
}
