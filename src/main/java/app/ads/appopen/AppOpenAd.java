package app.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.ah0;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.jt;
import com.google.android.gms.internal.ads.rn;

import y1.y_2;

/**
 * Loads app open ads for a given ad unit.
 */
public abstract class AppOpenAd {

  /**
   * Load callback for an app open ad. Users of app open ad should implement this class to receive
   * callback on load success or failure.
   */
  public abstract static class AppOpenAdLoadCallback
      extends AdLoadCallback<AppOpenAd> {}

  /**
   * Fetches an app open ad, on a background executor when enabled.
   *
   * @param context the context.
   * @param adUnitId the ad unit ID.
   * @param adRequest the ad request.
   * @param orientation the orientation of app open ad.
   * @param loadCallback the {@link AppOpenAd.AppOpenAdLoadCallback} that will be notified of a successful load or failure.
   */
  @Deprecated
  public static void load(
          Context context,
          String adUnitId,
          AdRequest adRequest,
          int orientation,
          AppOpenAdLoadCallback loadCallback) {
    Preconditions.checkNotNull(context, "Context cannot be null.");
    Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
    Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
    Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
    // Both flags must be true to hand the load to ah0.b. Otherwise rn loads synchronously on this
    // (main) thread.
    jt.a(context);
    if ((Boolean) bv.d.e() && (Boolean) y_2.c().a(jt.ta)) {
      ah0.b.execute(
          new AppOpenAdLoadWithOrientationTask(
              context, adUnitId, adRequest, orientation, loadCallback));
      // Return here so the ad is not also loaded on this thread.
      return;
    }

    new rn(context, adUnitId,
            adRequest.a(), orientation, loadCallback).a();

  }

  /**
   * Fetches an app open ad, on a background executor when enabled.
   *
   * @param context the context.
   * @param adUnitId the ad unit ID.
   * @param adRequest the ad request.
   * @param loadCallback the {@link AppOpenAd.AppOpenAdLoadCallback} that will be notified of a successful load or failure.
   */
  public static void load(
      Context context,
      String adUnitId,
      AdRequest adRequest,
      AppOpenAdLoadCallback loadCallback) {
    Preconditions.checkNotNull(context, "Context cannot be null.");
    Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
    Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
    Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
    jt.a(context);
    // This uses the same switch as the orientation overload, and the background task also passes
    // orientation 3. Both paths therefore request the ad identically.
    if ((Boolean) bv.d.e() && (Boolean) y_2.c().a(jt.ta)) {
      ah0.b.execute(new AppOpenAdLoadTask(context, adUnitId, adRequest, loadCallback));
      return;
    }

    // The orientation value 3 matches AppOpenAdLoadTask, so the result does not depend on which
    // path ran.
    new rn(
        context,
        adUnitId,
        adRequest.a(),
        3,
            loadCallback).a();
  }

  public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);


  /**
   * Displays this loaded ad over the given activity.
   */
  public abstract void show(Activity activity);


  public abstract ResponseInfo getResponseInfo();
}
