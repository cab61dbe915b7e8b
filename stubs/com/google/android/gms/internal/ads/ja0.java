// Stand-in for the ad SDK's error reporter (the SDK is not available here): it logs.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class ja0 {

    public static ja0 c(Context context) {
        return new ja0();
    }

    public void a(Throwable error, String tag) {
        Log.e(tag, "ad load failed", error);
    }
}
