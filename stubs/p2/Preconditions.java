// Stand-in for the ad SDK's argument checks (the SDK is not available here).
package p2;

import android.os.Looper;

public final class Preconditions {

    public static <T> T j(T reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }

    public static void d(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) throw new IllegalStateException(message);
    }
}
