/*
 * Listener that sets the started flag on ReactInstanceWithoutViewUtil once a React context has
 * been initialised; it keeps no state of its own.
 */
package app.react;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

public final class ReactInitFlagListener implements ReactInstanceManager.ReactInstanceEventListener {
    public ReactInitFlagListener() {
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        ReactInstanceWithoutViewUtil.INSTANCE.setStarted(true);
    }
}
