package app.ads.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.ads.ah0;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.jt;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import info.syviren.horoscopo.MainActivity;
import r1.AdRequest;
import y1.y_2;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private AppOpenAd loaded;

    private final AppOpenAd.AppOpenAdLoadCallback callback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            loaded = ad;
        }
    };

    @After
    public void flagsOff() {
        bv.d.value = false;
        y_2.c().flags.clear();
    }

    @Test
    public void onTheMainThreadBothOverloadsDeliverAnAd() {
        AppOpenAd.load(app, "unit", new AdRequest(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unit", loaded.a().adUnitId);
        assertEquals(3, loaded.a().orientation);

        AppOpenAd.load(app, "unit", new AdRequest(), 1, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded.a().orientation);
    }

    @Test
    public void withBothFlagsOnTheExecutorLoadsIt() throws Exception {
        bv.d.value = true;
        AppOpenAd.load(app, "unit", new AdRequest(), 2, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loaded);
        y_2.c().flags.put(jt.ta, true);

        AppOpenAd.load(app, "unit", new AdRequest(), 2, callback);
        ah0.b.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loaded.a().orientation);

        loaded = null;
        AppOpenAd.load(app, "unit", new AdRequest(), callback);
        ah0.b.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, loaded.a().orientation);
    }

    private static void assertFails(Class<? extends RuntimeException> type, String message, Runnable load) {
        try {
            load.run();
            fail();
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void badArgumentsAndOtherThreadsAreRefused() throws Exception {
        assertFails(NullPointerException.class, "Context cannot be null.", () -> AppOpenAd.load(null, "unit", new AdRequest(), callback));
        assertFails(NullPointerException.class, "adUnitId cannot be null.", () -> AppOpenAd.load(app, null, new AdRequest(), 1, callback));
        assertFails(NullPointerException.class, "AdRequest cannot be null.", () -> AppOpenAd.load(app, "unit", null, callback));
        CompletableFuture.runAsync(() -> assertFails(IllegalStateException.class, "#008 Must be called on the main UI thread.",
                () -> AppOpenAd.load(app, "unit", new AdRequest(), callback))).get();
    }

    @Test
    public void theApplicationShowsItsAdWhenTheMainMenuIsCreated() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anuncio", shadowOf(ad).getMessage().toString());

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
