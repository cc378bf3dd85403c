/*
 * Holds the process-wide list of foreground observers; the copy-on-write list lets callers iterate
 * while listeners are added or removed.
 */
package app.network4;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CopyOnWriteArrayList管理前台观察者
 */
public final class ForegroundListeners {

    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }

    public static final CopyOnWriteArrayList<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

}
