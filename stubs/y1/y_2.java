// Stand-in for the ad SDK's flag registry (the SDK is not available here): every flag is off
// unless a caller sets it.
package y1;

import java.util.HashMap;
import java.util.Map;

public final class y_2 {

    private static final y_2 INSTANCE = new y_2();

    public final Map<String, Object> flags = new HashMap<>();

    public static y_2 c() {
        return INSTANCE;
    }

    public Object a(String flag) {
        return flags.getOrDefault(flag, Boolean.FALSE);
    }
}
