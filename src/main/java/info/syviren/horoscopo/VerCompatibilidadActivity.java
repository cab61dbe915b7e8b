/*
 * Shows the compatibility between two zodiac signs whose indices arrive as intent extras keyed by
 * CompatibilidadActivity's constants. Each index selects a sign name from signosArray and an icon
 * from ForecastActivity. The two names, not the indices, are passed to HoroscopeReader to get the
 * compatibility text. An interstitial ad follows when an ad manager exists and the device is
 * online.
 */
package info.syviren.horoscopo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.horoscope.HoroscopeReader;

import base.BaseActivity;
import network.NetworkStatus;

public class VerCompatibilidadActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_ver_compatibilidad);

        ImageView ivSigno1 = findViewById(R.id.ivSigno1);
        ImageView ivSigno2 = findViewById(R.id.ivSigno2);
        TextView tvSigno1 = findViewById(R.id.tvSigno1);
        TextView tvSigno2 = findViewById(R.id.tvSigno2);
        
        Intent intent = getIntent();
        String[] signos = getResources().getStringArray(R.array.signosArray);

        // Both extras must be supplied as indices into signosArray; the -1 fallback used when an
        // extra is missing is not a valid array index.
        int signo1 = intent.getIntExtra(CompatibilidadActivity.EXTRA_SIGN_1, -1);
        int signo2 = intent.getIntExtra(CompatibilidadActivity.EXTRA_SIGN_2, -1);

        tvSigno1.setText(signos[signo1]);
        tvSigno2.setText(signos[signo2]);

        ivSigno1.setBackgroundResource(ForecastActivity.getZodiacDrawable(signo1));
        ivSigno2.setBackgroundResource(ForecastActivity.getZodiacDrawable(signo2));

        TextView tvCompatibilidad = findViewById(R.id.tvCompatibilidad);
        // The text is looked up by localized sign names, so it depends on the names in signosArray
        // rather than on the indices.
        tvCompatibilidad.setText(HoroscopeReader.getCompatibility(this, signos[signo1], signos[signo2]));

        //ad
        if (MainActivity.adManager != null) {
            // The ad is shown only with a connection; any exception from the ad call is ignored so
            // the screen stays usable.
            if (NetworkStatus.isConnected(this)) {
                try {
                    MainActivity.adManager.showInterstitialAd(this);
                } catch (Exception e) {
                }
            }
        }
        //ad
    }

}
