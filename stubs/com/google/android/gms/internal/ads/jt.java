// Stand-in for the ad SDK's flag names (the SDK is not available here).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class jt {

    /** Loads app-open ads on the background executor. */
    public static final String ta = "app_open_background_load";

    /** The SDK reads its flags here; the stand-in's flags need no loading. */
    public static void a(Context context) {
    }
}
