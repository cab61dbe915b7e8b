/*
 * Keeps one app-open ad for the whole process. onCreate starts a load, and the lifecycle callbacks
 * track the latest created activity. onMainActivityCreated then shows the held ad over that
 * activity. The ad is taken out of its field before it is shown, and the next load starts only
 * once the shown ad is dismissed. getInstance returns the instance stored in onCreate.
 */
package info.syviren.horoscopo.appopenads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.appopen.AppOpenAd;
import info.syviren.horoscopo.R;

/**
 * Keeps an app-open ad loaded and shows it when the main menu opens.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate; it is null until the application has been created.
     */
    private static MyApplication instance;

    private AppOpenAd appOpenAd;
    /**
     * The most recently created activity, cleared when that same activity is destroyed.
     */
    private Activity currentActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    private void loadAd() {
        AppOpenAd.load(this, getString(R.string.appOpenAdId), new AdRequest(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    /**
     * Shows the loaded ad over the screen being created; the next one loads once it is dismissed.
     */
    public void onMainActivityCreated() {
        // Does nothing while no ad has loaded or no activity is tracked; a held ad then stays for
        // a later call.
        if (appOpenAd == null || currentActivity == null) return;
        AppOpenAd ad = appOpenAd;
        // The field is cleared before showing, so a second call cannot show the same ad again.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadAd();
            }
        });
        ad.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so destroying an older activity keeps the
        // newer reference.
        if (currentActivity == activity) currentActivity = null;
    }
}
