package app.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.ja0;
import com.google.android.gms.internal.ads.rn;

/**
 * Background variant of the four-argument AppOpenAd.load. It captures its arguments on the calling
 * thread and runs the load later on an executor.
 */
public final class AppOpenAdLoadTask implements Runnable {

  public final Context context;
  public final String adUnitId;
  public final AdRequest adRequest;
  public final AppOpenAd.AppOpenAdLoadCallback callback;

  public AppOpenAdLoadTask(
          Context context,
          String adUnitId,
          AdRequest adRequest,
          AppOpenAd.AppOpenAdLoadCallback callback) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.adRequest = adRequest;
    this.callback = callback;
  }

  /**
   * Starts executing the active part of the class' code. This method is called when a thread is
   * started that has been created with a class which implements {@code Runnable}.
   */
  @Override
  public final void run() {
    try {
      new rn(context, adUnitId,
              adRequest.a(), 3, callback).a();
    } catch (IllegalStateException e) {
      ja0.c(context).a(e, "AppOpenAd.load");
    }
  }
}
