/*
 * Instance event listener that waits until the React context is initialised, then starts the named
 * business bundle. It passes the bundle's launch options, the CatalystInstance of that context and
 * the instance manager given at construction to ReactInstanceWithoutViewUtil.startBusinessBundle.
 */
package app.react;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

public final class ReactBundleLoadListener implements ReactInstanceManager.ReactInstanceEventListener {
    public final ReactInstanceManager instanceManager;
    public final String componentName;
    public final Bundle launchOptions;

    public ReactBundleLoadListener(ReactInstanceManager reactInstanceManager, String str, Bundle bundle) {
        this.componentName = str;
        this.launchOptions = bundle;
        this.instanceManager = reactInstanceManager;
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        CatalystInstance catalystInstance = reactContext.getCatalystInstance();
        ReactInstanceWithoutViewUtil.startBusinessBundle(this.componentName, this.launchOptions, catalystInstance, this.instanceManager);
    }
}
