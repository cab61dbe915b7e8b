/*
 * Drives PrivacyPolicyActivity under Robolectric by calling its WebViewClient callbacks by hand,
 * since no real page loads. The WebView starts INVISIBLE behind a progress dialog. onPageFinished
 * then either shows the page or, after a main-frame error, sets the WebView to GONE and shows an
 * AlertDialog whose OK button finishes the activity. Errors for sub-resources must not count as
 * page errors.
 */
package info.syviren.horoscopo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void thePageShowsOnceLoaded() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wv);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Robolectric's WebView shadow only records loadUrl and fetches nothing, so the test fires
        // onPageFinished itself with the URL the activity last asked for.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(!progress.isShowing());
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy: getUrl returns a fixed Uri and every other
     * method returns forMainFrame, so isForMainFrame answers with it. Callers may only rely on
     * getUrl and methods returning boolean.
     */
    private WebResourceRequest request(boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://sites.google.com/") : forMainFrame);
    }

    @Test
    public void onlyAPageErrorShowsTheDialogWhoseOkClosesTheScreen() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wv);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A sub-frame error, even with a null error object, must leave the page visible, and the
        // latest dialog must still be the progress dialog, not an AlertDialog.
        client.onReceivedError(webView, request(false), null);
        client.onPageFinished(webView, "");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // A main-frame host-lookup error makes the next onPageFinished hide the WebView as GONE
        // rather than INVISIBLE, and show the error AlertDialog.
        client.onReceivedError(webView, request(true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        });
        client.onPageFinished(webView, "");
        assertEquals(View.GONE, webView.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers the button click through a handler on the main looper, so the looper
        // must be idled before isFinishing turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
