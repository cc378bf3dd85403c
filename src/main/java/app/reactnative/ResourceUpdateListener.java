/*
 * Triggers a resource-update check when the app moves to the foreground or background, but only
 * when the AppContainer holds a NetworkConfig, which is prepared first.
 */
package app.reactnative;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl;

import app.discover.AppContainer;
import app.discover.NetworkConfig;
import app.queue.TaskDispatcher;

public final class ResourceUpdateListener implements XYUtilsCenter.AppStatusListener {
    public final ReactNativeSetup owner;

    public ResourceUpdateListener(ReactNativeSetup owner) {
        this.owner = owner;
    }

    @Override
    public void onForeground() {
        NetworkConfig config = AppContainer.getInstance().networkConfig;
        boolean configNotNull = false;
        if (config != null) {
            config.prepare();
            configNotNull = true;
        }
        // On foreground the check is handed to TaskDispatcher as a task named checkResourceUpdate
        // rather than run inline.
        if (configNotNull) {
            TaskDispatcher.launchDefault(
                    "checkResourceUpdate",
                    ResourceCheckTask.INSTANCE
            );
        }
    }

    @Override
    public void onBackground() {
        NetworkConfig config = AppContainer.getInstance().networkConfig;
        boolean isInitialized = false;

        if (config != null) {
            config.prepare();
            isInitialized = true;
        }
        // On background the check runs inline, and only once XhsRnSpiImpl reports that it is
        // initialized.
        if (isInitialized && XhsRnSpiImpl.INSTANCE.isInit()) {
            XhsRnSpiImpl.INSTANCE.checkResourceNeedUpdate();
        }
    }
}
