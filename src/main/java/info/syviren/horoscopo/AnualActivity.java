/*
 * Shows the yearly forecast for the sign whose index arrives in the "key_zodiac" extra, after
 * filling the header with the sign's dates, icon, name and forecast year. getForecasts derives the
 * resource names of four texts from the year's parity and a rotating index, and looks each one up
 * through getStringId. getForecastYear is static and gives the same year for the header and for
 * the placeholder substitution.
 */
package info.syviren.horoscopo;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import base.BaseActivity;

public class AnualActivity extends BaseActivity {

    private TextView tvPronosticoGeneral;
    private TextView tvPronosticoAmor;
    private TextView tvPronosticoVida;
    private TextView tvPronosticoDinero;
    private ImageView ivSelectedZodiac;
    private TextView tvZodiacName;
    private TextView tvDates;
    private TextView tvYear;

    /**
     * Builds the general, love, money and life forecasts for the sign, choosing the texts by the parity
     * of the forecast year and by (year + sign) % 12.
     */
    private String[] getForecasts(int zodiacIndex) {
        String[] forecasts = new String[4];

        int year = getForecastYear();
        // The text set rotates each year and is offset by sign, so signs get different texts in
        // the same year; for example year 2025 with index 3 gives (2025 + 3) % 12 = 4.
        int pronosticoIndex = (year + zodiacIndex) % 12;
        String[] signos = getResources().getStringArray(R.array.signosArray);

        String cadena;
        // Even and odd years use separate resource families, so with the example above the general
        // text is looked up as "imparPronosticoGeneral4".
        if (year % 2 == 0) { cadena = "par"; } else { cadena = "impar"; }

        // In the loaded text, every "SSSS" becomes the sign's name and every "YYYY" becomes the
        // year; both arguments of replaceAll are treated as regular-expression strings.
        forecasts[0] = getString(getStringId(cadena + "PronosticoGeneral" + pronosticoIndex)).replaceAll("SSSS", signos[zodiacIndex]).replaceAll("YYYY", year + "");
        forecasts[1] = getString(getStringId(cadena + "PronosticoAmor" + pronosticoIndex)).replaceAll("SSSS", signos[zodiacIndex]).replaceAll("YYYY", year + "");
        forecasts[2] = getString(getStringId(cadena + "PronosticoDinero" + pronosticoIndex)).replaceAll("SSSS", signos[zodiacIndex]).replaceAll("YYYY", year + "");
        forecasts[3] = getString(getStringId(cadena + "PronosticoVida" + pronosticoIndex)).replaceAll("SSSS", signos[zodiacIndex]).replaceAll("YYYY", year + "");

        return forecasts;
    }

    /**
     * The year shown on the yearly forecast screen: the year of the date 30 days from today.
     */
    public static int getForecastYear() {
        Calendar calendar = Calendar.getInstance();
        // Looking 30 days ahead means the screen switches to the coming year early: from December
        // 2 onward, today plus 30 days falls in January of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Turns a resource name into a string resource id in this app's package, so forecast texts can
     * be picked by a name built at run time.
     */
    public int getStringId(String name) {
        try {
            return getResources().getIdentifier(name, "string", getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if the lookup throws; getIdentifier itself reports a name with no matching
        // resource by returning 0.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_anual);

        tvPronosticoGeneral = findViewById(R.id.tvPronosticoGeneral);
        tvPronosticoAmor = findViewById(R.id.tvPronosticoAmor);
        tvPronosticoVida = findViewById(R.id.tvPronosticoVida);
        tvPronosticoDinero = findViewById(R.id.tvPronosticoDinero);
        ivSelectedZodiac = findViewById(R.id.ivSelectedZodiac);
        tvZodiacName = findViewById(R.id.tvZodiacName);
        tvDates = findViewById(R.id.tvDates);
        tvYear = findViewById(R.id.tvYear);

        // Index 0 is used when the extra is absent; the index must lie within both fechasArray and
        // signosArray.
        int zodiacIndex = getIntent().getIntExtra("key_zodiac", 0);

        String[] fechas = getResources().getStringArray(R.array.fechasArray);

        tvDates.setText(fechas[zodiacIndex]);
        tvYear.setText(getForecastYear() + "");

        ivSelectedZodiac.setBackgroundResource(ForecastActivity.getZodiacDrawable(zodiacIndex));

        String[] signos = getResources().getStringArray(R.array.signosArray);
        tvZodiacName.setText(signos[zodiacIndex]);

        // Any exception from showing the interstitial is swallowed, so the forecast texts below
        // are still filled in.
        if(MainActivity.adManager != null) {
            if(BaseActivity.shouldShowAd(this)) {
                try {
                    MainActivity.adManager.showInterstitialAd(this);
                } catch (Exception e) {
                }
            }
        }

        String[] pronosticos = getForecasts(zodiacIndex);

        tvPronosticoGeneral.setText(pronosticos[0]);
        tvPronosticoAmor.setText(pronosticos[1]);
        tvPronosticoDinero.setText(pronosticos[2]);
        tvPronosticoVida.setText(pronosticos[3]);
    }
}
