/*
 * Sets rnContextInit on the given EvviNiaAbs to true when the React instance manager reports that
 * its ReactContext has been initialized.
 */
package app.evvinia.listeners;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

public final class ReactContextInitListener implements ReactInstanceManager.ReactInstanceEventListener {
    public final EvviNiaAbs view;

    public ReactContextInitListener(EvviNiaAbs view) {
        this.view = view;
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        this.view.rnContextInit = true;
    }
}
