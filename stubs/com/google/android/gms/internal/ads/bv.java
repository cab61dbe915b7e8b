// Stand-in for an ad SDK flag (the SDK is not available here): off unless a caller sets it.
package com.google.android.gms.internal.ads;

public final class bv {

    public static final bv d = new bv();

    public Object value = Boolean.FALSE;

    public Object e() {
        return value;
    }
}
