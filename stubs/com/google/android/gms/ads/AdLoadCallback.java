// Stand-in for the ad SDK's load callback (the SDK is not available here).
package com.google.android.gms.ads;

/**
 * The SDK's AdLoadCallback also has onAdFailedToLoad; this stub has only onAdLoaded.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }
}
