/*
 * Handles the first React context for a FirstScreenRetryMonitor. When the context is initialized,
 * it removes the monitor's stored listener from the instance manager the monitor references, if
 * that reference still yields one. It then calls attachLcpMonitor, but only when the context has
 * an active React instance.
 */
package app.firstscreen;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

public final class ReactContextListener implements ReactInstanceEventListener {

    public final FirstScreenRetryMonitor monitor;

    public ReactContextListener(FirstScreenRetryMonitor firstScreenRetryMonitor) {
        this.monitor = firstScreenRetryMonitor;
    }

    @Override // com.facebook.react.ReactInstanceEventListener
    public final void onReactContextInitialized(ReactContext reactContext) {
        FirstScreenRetryMonitor monitor = this.monitor;
        ReactInstanceManager reactInstanceManager = monitor.instanceManagerRef.get();
        if (reactInstanceManager != null) {
            ReactInstanceManager reactInstanceManager2 = reactInstanceManager;
            ReactContextListener reactInstanceEventListener = monitor.eventListener;
            if (reactInstanceEventListener == null) {
                reactInstanceEventListener = null;
            }
            reactInstanceManager2.removeReactInstanceEventListener(reactInstanceEventListener);
        }
        // With no active instance the monitor is not attached here, even though the listener
        // removal above has already happened.
        if (reactContext.hasActiveReactInstance()) {
            monitor.attachLcpMonitor(reactContext);
        }
    }
}
