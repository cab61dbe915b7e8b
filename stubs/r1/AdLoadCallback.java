// Stand-in for the ad SDK's load callback (the SDK is not available here).
package r1;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }
}
