// Stand-in for the ad SDK's request (the SDK is not available here): it carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    /** The request as the loader takes it. */
    public AdRequest a() {
        return this;
    }
}
