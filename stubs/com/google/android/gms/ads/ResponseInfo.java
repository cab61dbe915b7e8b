// Stand-in for the ad SDK's response info (the SDK is not available here): what was loaded.
package com.google.android.gms.ads;

/**
 * The SDK's ResponseInfo offers getters such as getResponseId, not these public fields.
 */
public final class ResponseInfo {

    public final String adUnitId;
    public final int orientation;

    public ResponseInfo(String adUnitId, int orientation) {
        this.adUnitId = adUnitId;
        this.orientation = orientation;
    }
}
