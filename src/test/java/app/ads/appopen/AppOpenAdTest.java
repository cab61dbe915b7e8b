/*
 * Robolectric tests of AppOpenAd.load and of MyApplication's use of it. They check that both
 * overloads deliver on the main looper and that loads held behind a blocked task arrive in call
 * order. Bad arguments and off-thread calls must throw with fixed messages, and MainActivity must
 * show the held ad and then a fresh one. Loaded ads collect in arrival order.
 */
package app.ads.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.ah0;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.jt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import info.syviren.horoscopo.MainActivity;
import y1.y_2;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<AppOpenAd> loaded = new ArrayList<>();

    private final AppOpenAd.AppOpenAdLoadCallback callback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            loaded.add(ad);
        }
    };

    @After
    public void flagsOff() {
        // Resets the static values that withBothFlagsOnTheExecutorLoadsIt sets, so later tests
        // start with them off.
        bv.d.value = false;
        y_2.c().flags.clear();
    }

    @Test
    public void onTheMainThreadBothOverloadsDeliverAnAd() {
        AppOpenAd.load(app, "unit", new AdRequest(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unit", loaded.get(0).getResponseInfo().adUnitId);
        // The overload without an orientation is expected to report 3; the overload taking one
        // passes the value through, as the load with 1 shows.
        assertEquals(3, loaded.get(0).getResponseInfo().orientation);

        AppOpenAd.load(app, "unit", new AdRequest(), 1, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded.get(1).getResponseInfo().orientation);
    }

    @Test
    public void withBothFlagsOnTheExecutorLoadsIt() throws Exception {
        bv.d.value = true;
        y_2.c().flags.put(jt.ta, true);
        // A task that waits on this latch is queued first; the assertion below expects no ad while
        // it waits.
        CountDownLatch busy = new CountDownLatch(1);
        ah0.b.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        AppOpenAd.load(app, "unit", new AdRequest(), 2, callback);
        AppOpenAd.load(app, "unit", new AdRequest(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded.isEmpty());

        busy.countDown();
        // After the latch opens, waiting on an empty task submitted behind the loads lets them
        // finish before the looper delivers their results.
        ah0.b.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Ads arrive in call order: the load with orientation 2 first, then the one without, which
        // reports 3.
        assertEquals(2, loaded.get(0).getResponseInfo().orientation);
        assertEquals(3, loaded.get(1).getResponseInfo().orientation);
    }

    /**
     * fail() throws an AssertionError, which this RuntimeException catch does not take, so a call
     * that returns normally fails the test.
     */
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
        // runAsync runs the check on a pool thread. get() rethrows any failure there wrapped in
        // ExecutionException, so the off-thread check still fails the test.
        CompletableFuture.runAsync(() -> assertFails(IllegalStateException.class, "#008 Must be called on the main UI thread.",
                () -> AppOpenAd.load(app, "unit", new AdRequest(), callback))).get();
    }

    @Test
    public void theApplicationShowsItsAdWhenTheMainMenuIsCreated() {
        // Gives every media source a duration, so the menu's music can be prepared under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anuncio", shadowOf(ad).getMessage().toString());

        ad.dismiss();
        // Dismissing runs the dismiss callback, which starts the next load; idling lets that load
        // finish before the second activity is created.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
