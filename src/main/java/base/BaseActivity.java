/*
 * A shared base for the app's activities. It sets a screen's layout, builds alert dialogs bound to
 * the activity, and allows an interstitial only when ads are not suppressed and a network is
 * connected.
 */
package base;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppSettings;
import network.NetworkStatus;

/**
 * Base of every screen of the app.
 */
public class BaseActivity extends AppCompatActivity {

    public void setLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    /**
     * An interstitial is worth showing only when it can load and nothing holds ads back.
     */
    public static boolean shouldShowAd(Context context) {
        // The suppression flag is read first, so no connectivity lookup happens while ads are held
        // back.
        return !AppSettings.suppressAd && NetworkStatus.isConnected(context);
    }

    /**
     * The builder that prompts of this screen show their dialogs through.
     */
    public AlertDialog.Builder getDialogManager() {
        return new AlertDialog.Builder(this);
    }
}
