// Stand-in for the ad SDK's app-open loader (the SDK and its ad server are not available here).
// Nothing is fetched: it builds a plain ad for the unit and hands it to the callback on the main
// thread. Shown, the ad is a dialog; dismissing it calls the full-screen callback.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

import app.ads.appopen.AppOpenAd;

public final class rn {

    private final String adUnitId;
    private final int orientation;
    private final AppOpenAd.AppOpenAdLoadCallback callback;

    public rn(Context context, String adUnitId, AdRequest request, int orientation,
              AppOpenAd.AppOpenAdLoadCallback callback) {
        this.adUnitId = adUnitId;
        this.orientation = orientation;
        this.callback = callback;
    }

    public void a() {
        AppOpenAd ad = new LoadedAd(new ResponseInfo(adUnitId, orientation));
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    private static final class LoadedAd extends AppOpenAd {

        private final ResponseInfo info;
        private FullScreenContentCallback contentCallback;

        LoadedAd(ResponseInfo info) {
            this.info = info;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            contentCallback = callback;
        }

        @Override
        public void show(Activity activity) {
            new AlertDialog.Builder(activity)
                    .setMessage("Anuncio")
                    .setOnDismissListener(dialog -> {
                        if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
                    })
                    .show();
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return info;
        }
    }
}
