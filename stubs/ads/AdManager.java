// Stand-in for the ad mediation manager (the ad networks are not available here): init calls
// back at once with the network it was given, logs whether consent was given, and nothing is fetched or shown.
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdManager {

    public interface InitListener {
        void onInit(String adNetworkId);
    }

    private final String tag;

    public static void init(Context context, boolean consent, String adNetworkId, String sdkKey, InitListener listener) {
        Log.i("AdManager", "init " + adNetworkId + (consent ? " with" : " without") + " consent");
        listener.onInit(adNetworkId);
    }

    public AdManager(Context context, String tag, String appLovinInterstitialId, String admobInterstitialId) {
        this.tag = tag;
    }

    public void showInterstitialAd(Activity activity) {
        Log.i(tag, "interstitial for " + activity.getLocalClassName());
    }

    public void showAppOpenAd(Activity activity) {
        Log.i(tag, "app-open ad for " + activity.getLocalClassName());
    }
}
