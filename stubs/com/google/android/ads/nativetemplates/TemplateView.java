// Stand-in for the native ad template view (the ad library is not available here): an empty
// frame where the banner would show.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The library's TemplateView inflates a template layout chosen by its attrs and offers
 * setNativeAd; here the attrs only reach FrameLayout.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
