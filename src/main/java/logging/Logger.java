package logging;

import android.util.Log;

/**
 * Debug log of the OAuth helpers (auth.oauth), written under the "Logger" tag.
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
