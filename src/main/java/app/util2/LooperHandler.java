package app.util2;

import android.os.Handler;

import com.lorvodex.utils.async.utils.LightKits;

public final class LooperHandler {

    // Set in the static block rather than inline, so reading it runs the initializer.
    public static final int defaultValue;

    static {
        defaultValue = 0;
        // The Handler is not stored; constructing it on that looper is the only effect.
        new Handler(LightKits.getLooper$sigma_app());
    }
}
