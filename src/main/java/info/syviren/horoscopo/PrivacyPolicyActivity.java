package info.syviren.horoscopo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * WebView calls onPageFinished even after a failed load, so this flag keeps the page hidden in
     * that case.
     */
    private boolean loadError = false;  // Track whether a loading error has occurred

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_privacy_policy);

        WebView webView = findViewById(R.id.wv);
        // The view stays hidden until a load finishes without error.
        webView.setVisibility(View.INVISIBLE); // Hide the WebView initially

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // The dialog cannot be cancelled; it closes only from onPageFinished or onReceivedError.
        progressDialog.setCancelable(false);
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both callbacks may run for one load, so each checks isShowing before dismissing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Show the WebView only if there was no error
                if (!loadError) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) return; // A failed image or script leaves the page shown
                webView.setVisibility(View.GONE); // Hide the WebView in case of an error
                loadError = true; // Mark that a loading error has occurred
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showNoInternetDialog();
            }
        });

        webView.loadUrl("https://sites.google.com/view/sample-developer");
    }
    private void showNoInternetDialog() {
        // The dialog cannot be cancelled. OK closes this activity and returns to the previous
        // screen.
        new AlertDialog.Builder(this)
                .setMessage(R.string.checkInternet)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                    finish(); // Finish the activity after the dialog is closed
                })
                .show();
    }
}
