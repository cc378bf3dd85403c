/*
 * Listener that, once a React context is initialized, removes the monitor's registered listener
 * from the instance manager if that manager is still reachable. Then, if the context has an active
 * React instance, it schedules LCP monitoring for that context on the dispatcher's immediate pool
 * under the name initLCPMonitor.
 */
package react.firstscreen;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import app.queue.TaskDispatcher;

public final class ReactContextListener implements ReactInstanceEventListener {

    public final ReactFirstScreenMonitor monitor;

    public ReactContextListener(ReactFirstScreenMonitor receiver) {
        this.monitor = receiver;
    }

    @Override
    public final void onReactContextInitialized(ReactContext react) {
        ReactFirstScreenMonitor runnable = this.monitor;
        ReactInstanceManager reactInit = runnable.instanceManagerRef.get();
        // A null manager skips the removal but does not stop the scheduling below.
        if (reactInit != null) {
            // Only the first initialized context is of interest
            ReactContextListener listener = runnable.reactListener;
            reactInit.removeReactInstanceEventListener(listener);
        }
        if (react.hasActiveReactInstance()) {
            String name = "initLCPMonitor";
            TaskDispatcher.INSTANCE.runOnImmediatePool(name, new LcpMonitorProvider(runnable, react));
        }
    }
}
