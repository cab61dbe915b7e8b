/*
 * Robolectric tests of the compatibility screens. Picking signs on CompatibilidadActivity fills
 * two slots, and the button opens VerCompatibilidadActivity with the pair and the text
 * HoroscopeReader gives it. The picks reset when the screen returns. The helpers tap views found
 * by tag or by text and let the screen's delayed work run on the main looper.
 */
package info.syviren.horoscopo;

import static info.syviren.horoscopo.DailyForecastTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.horoscope.HoroscopeReader;

@RunWith(RobolectricTestRunner.class)
public class CompatibilityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void pick(CompatibilidadActivity screen, String sign) {
        screen.getWindow().getDecorView().findViewWithTag(sign).performClick();
        // Two seconds of looper time lets delayed work posted by the tap run before the slots are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String slot(CompatibilidadActivity screen, int id) {
        TextView slot = screen.findViewById(id);
        // A hidden slot reads as empty, so an unfilled slot and an invisible one look alike.
        return slot.getVisibility() == View.VISIBLE ? slot.getText().toString() : "";
    }

    private static void tapVerCompatibilidad(CompatibilidadActivity screen) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.verCompatibilidad), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void twoPicksShowTheirPairsText() {
        ActivityController<CompatibilidadActivity> controller = Robolectric.buildActivity(CompatibilidadActivity.class).setup();
        CompatibilidadActivity screen = controller.get();
        pick(screen, "0");
        tapVerCompatibilidad(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());

        pick(screen, "4");
        assertEquals("Aries", slot(screen, R.id.tvSigno1));
        assertEquals("Leo", slot(screen, R.id.tvSigno2));
        // A third pick replaces the pair. Tag 3 lands in the first slot, Aries, the first pick,
        // moves to the second, and Leo is dropped.
        pick(screen, "3");
        assertEquals("Cáncer", slot(screen, R.id.tvSigno1));
        assertEquals("Aries", slot(screen, R.id.tvSigno2));

        tapVerCompatibilidad(screen);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        VerCompatibilidadActivity result = Robolectric.buildActivity(VerCompatibilidadActivity.class, intent).setup().get();
        assertEquals("Cáncer", text(result, R.id.tvSigno1));
        assertEquals("Aries", text(result, R.id.tvSigno2));
        // The screen's text must equal the reader's result for the pair in the other order, which
        // the next test requires to be the same.
        assertEquals(HoroscopeReader.getCompatibility(app, "Aries", "Cáncer"),
                text(result, R.id.tvCompatibilidad));

        // Going through stop and restart clears the picks, so a fresh pick lands in the first slot
        // again.
        controller.pause().stop().restart().start().resume();
        assertEquals("", slot(screen, R.id.tvSigno1));
        pick(screen, "5");
        assertEquals("Virgo", slot(screen, R.id.tvSigno1));
    }

    @Test
    public void aPairIsFoundInEitherOrderAndDespiteAccents() {
        // Order must not matter, for plain and accented names alike; the inequalities make sure
        // the lookup does not return one text for every pair.
        String ariesLeo = HoroscopeReader.getCompatibility(app, "Aries", "Leo");
        assertEquals(ariesLeo, HoroscopeReader.getCompatibility(app, "Leo", "Aries"));
        String cancerGeminis = HoroscopeReader.getCompatibility(app, "Cáncer", "Géminis");
        assertEquals(cancerGeminis, HoroscopeReader.getCompatibility(app, "Géminis", "Cáncer"));
        assertNotEquals(ariesLeo, cancerGeminis);
        assertNotEquals(HoroscopeReader.getCompatibility(app, "Piscis", "Piscis"), cancerGeminis);
    }
}
