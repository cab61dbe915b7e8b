/*
 * Checks that starting LoadingActivity goes straight to MainActivity, sets MainActivity.adManager,
 * finishes itself and stores the "sound" preference. The check is run twice: as is, and with no
 * active network. In the offline case the AdManager stub's log line shows that init was called
 * without consent.
 */
package info.syviren.horoscopo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private void assertStartOpensMainMenu() {
        // adManager is static and may carry over from another test in the same process, so it is
        // cleared first; assertNotNull then proves this start set it.
        MainActivity.adManager = null;
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(MainActivity.adManager);
        assertTrue(loading.isFinishing());
        assertTrue(loading.getSharedPreferences("preferences", Context.MODE_PRIVATE).contains("sound"));
    }

    @Test
    public void startOpensMainMenu() {
        assertStartOpensMainMenu();
    }

    @Test
    public void consentErrorOfflineStillOpensMainMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the log must show AdManager.init called without consent, while
        // the start still reaches MainActivity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertStartOpensMainMenu();
        assertTrue(ShadowLog.getLogsForTag("AdManager").stream().anyMatch(log -> log.msg.endsWith("without consent")));
    }
}
