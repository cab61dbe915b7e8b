// Stand-in for the remote ad config (its server is not available here): no config can be
// fetched, so the callback always hears of the failure.
package ads;

public class AdConfigListener {

    public interface Callback {
        void onSuccess(String adNetworkId);

        void onFailure(String defaultAdId);
    }

    public static void fetchConfig(Callback callback) {
        callback.onFailure("admob_applovin");
    }
}
