// Stand-in for the ad SDK's background executor (the SDK is not available here).
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ah0 {

    public static final ExecutorService b = Executors.newSingleThreadExecutor();
}
