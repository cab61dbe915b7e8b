// Stand-in for the ad SDK's full-screen content callback (the SDK is not available here).
package com.google.android.gms.ads;

/**
 * The SDK's class also has callbacks for show, failure to show, click and impression; this stub
 * has only the dismissal one.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
