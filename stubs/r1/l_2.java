// Stand-in for the ad SDK's full-screen content callback (the SDK is not available here).
package r1;

public abstract class l_2 {

    public void onAdDismissedFullScreenContent() {
    }
}
