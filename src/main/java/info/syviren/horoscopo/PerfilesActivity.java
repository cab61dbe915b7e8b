/*
 * Shows the profile of one zodiac sign picked by an index in the key_zodiac intent extra. The same
 * index selects the date range and sign name from the string arrays, the icon from
 * ForecastActivity and the profile text from getProfileTextRes, so all four must follow the same
 * sign order. An interstitial ad is shown when an ad manager exists and the device is online.
 */
package info.syviren.horoscopo;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import network.NetworkStatus;

public class PerfilesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_perfiles);

        TextView tvPerfil = findViewById(R.id.tvPerfil);
        ImageView ivSelectedZodiac = findViewById(R.id.ivSelectedZodiac);
        TextView tvZodiacName = findViewById(R.id.tvZodiacName);
        TextView tvDates = findViewById(R.id.tvDates);

        // A missing extra falls back to 0, the first sign. The index must be valid for both string
        // arrays and for the switch below.
        int zodiacIndex = getIntent().getIntExtra("key_zodiac", 0);

        // Cargar las fechas desde el array
        String[] fechas = getResources().getStringArray(R.array.fechasArray);
        tvDates.setText(fechas[zodiacIndex]);

        ivSelectedZodiac.setBackgroundResource(ForecastActivity.getZodiacDrawable(zodiacIndex));

        // Cargar los nombres de los signos desde el array
        String[] signos = getResources().getStringArray(R.array.signosArray);
        tvZodiacName.setText(signos[zodiacIndex]);

        // Establecer el texto del perfil dependiendo del signo
        tvPerfil.setText(getProfileTextRes(zodiacIndex));

        // The ad is shown only when MainActivity has set its shared ad manager and the network is
        // connected; any exception from the ad call is ignored.
        if (MainActivity.adManager != null) {
            if (NetworkStatus.isConnected(this)) {
                try {
                    MainActivity.adManager.showInterstitialAd(this);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Cases 0–11 follow the same order as signosArray and fechasArray. Any other index returns 0
     * rather than a string resource.
     */
    private int getProfileTextRes(int index) {
        switch (index) {
            case 0: return R.string.aries_perfil;
            case 1: return R.string.tauro_perfil;
            case 2: return R.string.geminis_perfil;
            case 3: return R.string.cancer_perfil;
            case 4: return R.string.leo_perfil;
            case 5: return R.string.virgo_perfil;
            case 6: return R.string.libra_perfil;
            case 7: return R.string.escorpio_perfil;
            case 8: return R.string.sagitario_perfil;
            case 9: return R.string.capricornio_perfil;
            case 10: return R.string.acuario_perfil;
            case 11: return R.string.piscis_perfil;
            default: return 0;
        }
    }
}
