package react.view;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.lorvodex.xhsreactnative.view.EvviNia;

/**
 * Starts a EvviNia's application once the instance has a React context, using the bundle
 * captured at construction.
 */
public final class ReactInitListener implements ReactInstanceManager.ReactInstanceEventListener {
    public final Bundle initialBundle;
    public final EvviNia evviNia;
    public final ReactInstanceManager reactInstanceManager;

    public ReactInitListener(EvviNia evviNia, ReactInstanceManager reactInstanceManager, Bundle bundle) {
        this.evviNia = evviNia;
        this.reactInstanceManager = reactInstanceManager;
        this.initialBundle = bundle;
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        // Start the view's application only once, and only when a context is available.
        if (!this.evviNia.reactAppStarted && this.reactInstanceManager.getCurrentReactContext() != null) {
            // The flag is set before the start call, so a repeated or nested callback cannot start
            // the application twice.
            this.evviNia.reactAppStarted = true;
            this.evviNia.startApplication(this.reactInstanceManager, this.evviNia.moduleName, this.initialBundle);
        }
    }
}
