/*
 * Process-wide hub for cross-platform events. Listeners register on the shared instance.
 * dispatchEvent hands an event to a SendEventTask on the IO queue, which serializes it with the
 * shared Gson and delivers it to every registered listener.
 */
package app.download7;

import app.log.AppLog;
import app.queue.TaskDispatcher;

import com.google.gson.Gson;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CrossPlatformEventBridge {
    public static final CrossPlatformEventBridge instance = new CrossPlatformEventBridge();
    public static final Gson gson = new Gson();
    /**
     * Insertion-ordered, so a repeat add is ignored and listeners are called in registration
     * order. It is guarded by the instance lock, which SendEventTask also holds while iterating.
     */
    public static final Set<app.download7.BridgeEventListener> listeners = new LinkedHashSet();

    public final synchronized void registerListener(app.download7.BridgeEventListener listener) {
        listeners.add(listener);
        AppLog.logDebug("XhsCPEventBridge", "registerEvent, broadcast: " + listeners);
    }

    public final synchronized void unregisterListener(app.download7.BridgeEventListener listener) {
        listeners.remove(listener);
        AppLog.logDebug("XhsCPEventBridge", "unregisterEvent, broadcast: " + listeners);
    }

    public static void dispatchEvent(CrossPlatformEvent crossPlatformEvent) {
        TaskDispatcher.INSTANCE.postIo(new app.download7.SendEventTask(crossPlatformEvent, false));
    }
}
