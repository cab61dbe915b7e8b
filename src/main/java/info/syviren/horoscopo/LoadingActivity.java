/*
 * Runs at launch: it loads settings, asks for ad consent, fetches the ad network id and
 * initialises AdManager. When initialisation reports back, it stores a new AdManager in
 * MainActivity's static field, opens MainActivity and closes itself.
 */
package info.syviren.horoscopo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import notifications.ConsentManager;
import ads.AdConfigListener;
import ads.AdManager;
import app.settings.AppSettings;

public class LoadingActivity extends AppCompatActivity {

    /**
     * The consent result and network id are passed with the SDK key string. openMainActivity runs
     * only from the init callback.
     */
    private void initAds(final boolean consent, String adId){
        AdManager.init(this, consent, adId, getString(R.string.appLovinSDKKey), new AdManager.InitListener() {
            @Override
            public void onInit(String adNetworkId) {
                openMainActivity(adNetworkId);
            }
        });
    }

    /**
     * Sets the static adManager before MainActivity starts; ForecastActivity also reads this
     * field. finish() keeps this screen out of the back stack.
     */
    private void openMainActivity(String adNetworkId){
        MainActivity.adManager = new AdManager(LoadingActivity.this, "Main Activity", getString(R.string.interstitialAppLovinId), getString(R.string.insterstitialAdmobId));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);
        AppSettings.loadPreferences(LoadingActivity.this);

        ConsentManager.requestConsent(this, new ConsentManager.ConsentListener() {
            @Override
            public void onConsentResult(final boolean consent) {
                AdConfigListener.fetchConfig(new AdConfigListener.Callback() {
                    @Override
                    public void onSuccess(String adNetworkId) {
                        initAds(consent, adNetworkId);
                    }

                    @Override
                    public void onFailure(String defaultAdId) {
                        // A config failure uses the fixed "admob_applovin" id, the same one the
                        // consent-error path uses.
                        initAds(consent, "admob_applovin");
                    }
                });
            }

            @Override
            public void onConsentError() {
                // A consent error proceeds without consent, with the same fallback id.
                initAds(false, "admob_applovin");
            }
        });
    }
}
