/* Stand-in for the bridge library's logger: android.util.Log under one tag. */
package unnamed;

import android.util.Log;

public final class BridgeLog {

    public static final String TAG = "AppBridge";

    private BridgeLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
