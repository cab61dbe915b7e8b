/*
 * Robolectric tests of the daily forecast flow. A tapped sign opens ForecastActivity after a
 * delay, showing the fields HoroscopeReader returns for today. An offline tap shows a dialog
 * instead, and back within the delay cancels the opening. The reader's indexing must hold at its
 * wrap points, and each share button sends or copies the forecast. The static helpers are shared
 * with the other screen tests.
 */
package info.syviren.horoscopo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.horoscope.Horoscope;
import app.horoscope.HoroscopeReader;

@RunWith(RobolectricTestRunner.class)
public class DailyForecastTest {

    private final Context app = RuntimeEnvironment.getApplication();

    static ChooseActivity choose(int type) {
        // The "key_tipo" extra picks the screen's variant; MainMenuTest shows the menu buttons
        // passing 0, 1 and 2.
        return Robolectric.buildActivity(ChooseActivity.class, new Intent().putExtra("key_tipo", type)).setup().get();
    }

    static Intent tapSign(ChooseActivity choose, String tag) {
        choose.getWindow().getDecorView().findViewWithTag(tag).performClick();
        // Four seconds of looper time covers the delay before the next activity starts, so the
        // started intent, or null, can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(choose).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the forecast and waits for its reader to finish in the background. */
    private static ForecastActivity showForecast(Intent intent) throws InterruptedException {
        ForecastActivity forecast = Robolectric.buildActivity(ForecastActivity.class, intent).setup().get();
        // Polls at most 100 times, 100 ms apart, idling the main looper each time so the
        // background result gets applied; an empty date means the result has not arrived yet.
        for (int i = 0; i < 100 && text(forecast, R.id.tvCurrentDate).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return forecast;
    }

    private Horoscope today(int sign) {
        // The test derives the day index itself and reads that entry, so the screen passes only if
        // it derives the same index for today.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + (Calendar.getInstance().get(Calendar.YEAR) - 2019) * 5;
        return new HoroscopeReader().getDailyHoroscope(app, sign, day);
    }

    @Test
    public void aTappedSignShowsTodaysForecast() throws InterruptedException {
        Intent intent = tapSign(choose(0), "11");
        assertEquals(ForecastActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("key_zodiac", -1));

        ForecastActivity forecast = showForecast(intent);
        Horoscope h = today(11);
        String[] signs = app.getResources().getStringArray(R.array.signosArray);
        String[] colours = app.getResources().getStringArray(R.array.colores);
        // Joining every field into one string shows all differences in a single failure. Colour
        // and compatible sign are stored as indexes into string arrays and shown by name.
        assertEquals(String.join("|", "Piscis", h.getDate(), h.getClimate(), h.getMood(), h.getMoney(), h.getLove(), h.getWork(),
                        colours[Integer.parseInt(h.getColor())], h.getLuckyNumber(), signs[Integer.parseInt(h.getCompatibility())]),
                String.join("|", text(forecast, R.id.tvZodiacName), text(forecast, R.id.tvCurrentDate),
                        text(forecast, R.id.tvPronosticoClimaAstral), text(forecast, R.id.tvPronosticoTuAnimo),
                        text(forecast, R.id.tvPronosticoDinero), text(forecast, R.id.tvPronosticoAmor),
                        text(forecast, R.id.tvPronosticoTrabajo), text(forecast, R.id.tvPronosticoColor),
                        text(forecast, R.id.tvPronosticoNumero), text(forecast, R.id.tvPronosticoCompatibilidad)));
        // Different signs must read different text, so a screen that ignores the sign fails.
        assertNotEquals(today(0).getClimate(), h.getClimate());
        assertNotEquals(today(0).getLove(), h.getLove());
    }

    @Test
    public void offlineATapShowsTheDialogAndOpensNothing() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChooseActivity choose = choose(0);
        assertNull(tapSign(choose, "0"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.checkInternet), shadowOf(dialog).getMessage().toString());
        // After the dialog is cancelled, a second tap must build a new dialog rather than reuse
        // the old one.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        tapSign(choose, "0");
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backWithinTheDelayOpensNothing() {
        ChooseActivity choose = choose(0);
        choose.getWindow().getDecorView().findViewWithTag("5").performClick();
        // Back right after the tap, before the delay ends, must stop the pending start.
        choose.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void theReaderTakesEachSignsBlockOffsetByTheDayAndWraps() throws Exception {
        HoroscopeReader reader = new HoroscopeReader();
        // These assertions pin the wrap points of two fields and the gap between two signs' first
        // entries. Day 1 must differ from day 0, so a reader returning a constant fails.
        Horoscope first = reader.getDailyHoroscope(app, 0, 0);
        assertEquals(first.getClimate(), reader.getDailyHoroscope(app, 0, 599).getClimate());
        assertEquals(first.getMoney(), reader.getDailyHoroscope(app, 0, 503).getMoney());
        assertEquals(reader.getDailyHoroscope(app, 1, 0).getClimate(), reader.getDailyHoroscope(app, 0, 49).getClimate());
        assertNotEquals(first.getClimate(), reader.getDailyHoroscope(app, 0, 1).getClimate());

        // readLineAt is private, so it is reached by reflection with its exact parameter types; a
        // change to its signature fails here with NoSuchMethodException.
        Method readLineAt = HoroscopeReader.class.getDeclaredMethod("readLineAt", Context.class, int.class, int.class, int.class, int.class);
        readLineAt.setAccessible(true);
        assertEquals(reader.getDailyHoroscope(app, 0, 74).getColor(), readLineAt.invoke(reader, app, R.raw.colo, 75, 0, 74));
        assertNull(readLineAt.invoke(reader, app, R.raw.colo, 1000, 0, 75));
    }

    @Test
    public void eachShareTargetGetsTheForecast() throws Exception {
        ForecastActivity forecast = showForecast(new Intent().putExtra("key_zodiac", 3));
        View share = forecast.findViewById(R.id.ivShare);
        // The share icon toggles the share row; its tag reads "close" while the row is open.
        share.performClick();
        assertEquals(View.VISIBLE, forecast.findViewById(R.id.ivCopy).getVisibility());
        assertEquals("close", share.getTag());
        share.performClick();
        assertEquals(View.GONE, forecast.findViewById(R.id.ivCopy).getVisibility());

        // checkActivities(true) makes startActivity throw for intents that no installed activity
        // resolves, so the first messaging button shows the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        forecast.findViewById(R.id.ivWhatsApp).performClick();
        assertEquals(app.getString(R.string.notInstalled), ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        // Registering an activity in that package with a SEND filter for text lets the share
        // intent resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, send);
        forecast.findViewById(R.id.ivWhatsApp).performClick();
        Intent sent = shadowOf(forecast).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("CÁNCER") && text.contains(text(forecast, R.id.tvPronosticoDinero)));
        // The shared text must carry the sign in capitals and the forecast, and end with the store
        // listing link for this package.
        assertTrue(text.endsWith("details?id=info.syviren.horoscopo"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        forecast.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(text(forecast, R.id.tvPronosticoColor)));
        // After copying, the neutral button of the dialog that follows is expected to start
        // nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(forecast).getNextStartedActivity());

        forecast.findViewById(R.id.ivFacebook).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For the other network button, the neutral button of its dialog opens that site's page.
        assertEquals("https://www.facebook.com", shadowOf(forecast).getNextStartedActivity().getDataString());

        // After a further second, the share row is expected closed again and the tag back to
        // "open".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, forecast.findViewById(R.id.ivCopy).getVisibility());
        assertEquals("open", share.getTag());
    }
}
