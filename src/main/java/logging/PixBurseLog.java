package logging;

import android.util.Log;

/**
 * The burst (CPU boost) module's log: writes to logcat under the caller's tag.
 */
public final class PixBurseLog {
    private PixBurseLog() {
    }

    public static void pixBurseLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void pixBurseLogE(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
