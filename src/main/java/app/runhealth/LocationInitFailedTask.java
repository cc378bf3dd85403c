/*
 * Reports a location provider initialisation failure to the controller's current session with
 * fixed code and key values, the provider name and the detail. It then cancels and clears any
 * pending retry.
 */
package app.runhealth;

import java.util.concurrent.Future;

public final class LocationInitFailedTask implements kotlin.jvm.functions.Function0<Object> {
    public final String detail;
    public final String providerName;
    public final SyncController controller;
    public final String initFailedCode = "location_provider_init_failed";
    public final String initFailedKey = "location_provider_init_failed";

    public LocationInitFailedTask(SyncController controller, String providerName, String detail) {
        this.controller = controller;
        this.providerName = providerName;
        this.detail = detail;
    }

    @Override
    public final Object invoke() {
        RunCollectionHealthTracker runCollectionHealthTracker = this.controller.session;
        if (runCollectionHealthTracker != null) {
            // Unlike LocationFailureTask, this passes the provider name in the third argument and
            // bumps no event count. With no session, only the retry cleanup runs.
            runCollectionHealthTracker.onEpisodeSignal(this.initFailedCode, this.initFailedKey, this.providerName, this.detail);
        }
        Future future = this.controller.retryFuture;
        if (future != null) {
            future.cancel(false);
        }
        this.controller.retryFuture = null;
        return kotlin.Unit.INSTANCE;
    }
}
