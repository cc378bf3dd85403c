/*
 * Loading this class constructs a Handler on the main looper. ZERO is a plain constant.
 */
package app.looper;

import android.os.Handler;
import android.os.Looper;

public final class MainLooperHandler {

    public final static int ZERO = 0;

    static {
        new Handler(Looper.getMainLooper());
    }

}
