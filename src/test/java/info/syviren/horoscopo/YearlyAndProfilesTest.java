/*
 * Opens the yearly forecast (type 1, AnualActivity) and the profile (type 2, PerfilesActivity) as
 * a user would: it picks a grid type and taps a sign through DailyForecastTest's helpers. It then
 * compares the screen texts with the string resources. Signs are indices 0 to 11 passed as
 * strings: 3 is Cáncer, 4 is Leo and 11 is Piscis.
 */
package info.syviren.horoscopo;

import static info.syviren.horoscopo.DailyForecastTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YearlyAndProfilesTest {

    /** Taps a sign on the grid opened with this type and opens the screen it starts. */
    private static Activity open(int type, String sign) {
        Intent intent = DailyForecastTest.tapSign(DailyForecastTest.choose(type), sign);
        // Any type other than 1 opens the profile screen.
        Class<? extends Activity> screen = type == 1 ? AnualActivity.class : PerfilesActivity.class;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Rebuilds the key the yearly screen should read: even years use "par" strings and odd years
     * use "impar", with index (year + sign) % 12. For an odd year y with y % 12 == 9 and Cáncer
     * (3), (y + 3) % 12 = 0, so the key is imparPronosticoGeneral0. SSSS is then replaced by the
     * sign name and YYYY by the year.
     */
    private static String expected(Activity activity, String part, int sign, String name) {
        int year = AnualActivity.getForecastYear();
        String key = (year % 2 == 0 ? "par" : "impar") + "Pronostico" + part + (year + sign) % 12;
        // getIdentifier returns 0 when no such string exists, and getString(0) then throws, so a
        // missing key fails the test rather than comparing wrong text.
        return activity.getString(activity.getResources().getIdentifier(key, "string", activity.getPackageName()))
                .replace("SSSS", name).replace("YYYY", String.valueOf(year));
    }

    @Test
    public void theYearlyForecastShowsTheSignsTextsForTheYear() {
        Activity cancer = open(1, "3");
        assertEquals(String.valueOf(AnualActivity.getForecastYear()), text(cancer, R.id.tvYear));
        assertEquals("Cáncer", text(cancer, R.id.tvZodiacName));
        assertEquals("21 jun - 22 jul", text(cancer, R.id.tvDates));
        assertEquals(expected(cancer, "General", 3, "Cáncer"), text(cancer, R.id.tvPronosticoGeneral));
        assertEquals(expected(cancer, "Amor", 3, "Cáncer"), text(cancer, R.id.tvPronosticoAmor));
        assertEquals(expected(cancer, "Dinero", 3, "Cáncer"), text(cancer, R.id.tvPronosticoDinero));
        assertEquals(expected(cancer, "Vida", 3, "Cáncer"), text(cancer, R.id.tvPronosticoVida));
        // Checks the screen itself for leftover placeholders, independently of the expected()
        // helper.
        assertFalse(text(cancer, R.id.tvPronosticoVida).contains("SSSS") || text(cancer, R.id.tvPronosticoVida).contains("YYYY"));

        Activity leo = open(1, "4");
        assertEquals(expected(leo, "General", 4, "Leo"), text(leo, R.id.tvPronosticoGeneral));
        // Neighbouring signs land on different keys, so their texts must differ; this shows the
        // sign really shifts the index.
        assertNotEquals(text(cancer, R.id.tvPronosticoGeneral), text(leo, R.id.tvPronosticoGeneral));
    }

    @Test
    public void theProfileShowsTheSignsText() {
        Activity leo = open(2, "4");
        assertEquals("Leo", text(leo, R.id.tvZodiacName));
        assertEquals(leo.getString(R.string.leo_perfil), text(leo, R.id.tvPerfil));
        // Piscis (11) checks that the top index maps to piscis_perfil.
        assertEquals(leo.getString(R.string.piscis_perfil), text(open(2, "11"), R.id.tvPerfil));
    }
}
