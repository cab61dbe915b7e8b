// Stand-in for the native ad loader (the ad network is not available here): no ad is fetched,
// so the banner stays empty.
package nativeads;

import android.content.Context;
import android.util.Log;

import com.google.android.ads.nativetemplates.TemplateView;

public class NativeAdLoader {

    private final String adUnitId;
    private final String tag;

    public NativeAdLoader(String adUnitId, TemplateView template, String tag, boolean showOnLoad) {
        this.adUnitId = adUnitId;
        this.tag = tag;
    }

    public void load(Context context) {
        Log.i(tag, "no native ad for " + adUnitId);
    }
}
