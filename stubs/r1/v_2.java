// Stand-in for the ad SDK's response info (the SDK is not available here): what was loaded.
package r1;

public final class v_2 {

    public final String adUnitId;
    public final int orientation;

    public v_2(String adUnitId, int orientation) {
        this.adUnitId = adUnitId;
        this.orientation = orientation;
    }
}
