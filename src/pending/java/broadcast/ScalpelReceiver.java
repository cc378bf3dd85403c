package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.ScalpelSettings;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScalpelReceiver extends BroadcastReceiver {

    /**
     * Always true; it is set once in the static initializer.
     */
    public static final boolean enabled;

    static {
        // No target: no file or library holds app.config.ScalpelSettings (the value read here is unused).
        Object settings = ScalpelSettings.current;
        new AtomicBoolean(false);
        enabled = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
