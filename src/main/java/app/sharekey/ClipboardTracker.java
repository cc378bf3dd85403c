/*
 * Holds a process-wide clipboard change counter and registers, at most once, the listener that
 * increments it. Registration uses double-checked locking: the volatile flag lets later calls
 * return without locking, and the second check under the lock stops two threads from each adding a
 * listener.
 */
package app.sharekey;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.atomic.AtomicLong;

public final class ClipboardTracker {

    public static volatile boolean initialized;
    public static final AtomicLong counter;
    public static final Object lock;

    static {
        counter = new AtomicLong(0L);
        lock = new Object();
    }

    // Registers the clipboard change counter once, only below API 26.
    public static void ensureClipboardListener(Context context) {
        // On API 26 and above nothing is registered, so there the counter is not fed by this
        // class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || ClipboardTracker.initialized) {
            return;
        }
        synchronized (ClipboardTracker.lock) {
            if (!ClipboardTracker.initialized) {
                Object systemService = context.getApplicationContext().getSystemService("clipboard");
                ClipboardManager clipboardManager = null;
                if (systemService instanceof ClipboardManager) {
                    clipboardManager = (ClipboardManager) systemService;
                }
                // If the service is missing or is not a ClipboardManager, the flag stays false and
                // a later call tries again.
                if (clipboardManager == null) {
                    return;
                }
                clipboardManager.addPrimaryClipChangedListener(new ClipboardChangeListener());
                // The flag is set only after the listener is added, so a reader on the unlocked
                // fast path never sees true before registration.
                ClipboardTracker.initialized = true;
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            }
        }
    }

}
