/*
 * Handles a location provider failure for a SyncController. It counts the failure on the current
 * session and classifies the cause from permission, service and registration state. It then
 * reports the cause as an episode signal with the detail, and cancels and clears any pending
 * retry.
 */
package app.runhealth;

import java.util.concurrent.Future;

public final class LocationFailureTask implements kotlin.jvm.functions.Function0<Object> {
    public final String detail;
    public final boolean listenerRegistrationFailed;
    public final SyncController controller;

    public LocationFailureTask(SyncController controller, boolean listenerRegistrationFailed, String detail) {
        this.controller = controller;
        this.listenerRegistrationFailed = listenerRegistrationFailed;
        this.detail = detail;
    }

    @Override
    public final Object invoke() {
        LocationPrerequisiteState locationPrerequisiteState;
        kotlin.Triple triple;
        RunCollectionHealthTracker runCollectionHealthTracker = this.controller.session;
        if (runCollectionHealthTracker != null) {
            runCollectionHealthTracker.bumpEventCount("provider_failure");
        }
        // If reading the prerequisites throws, both are treated as satisfied, so the
        // classification falls through to registration failure or unknown.
        try {
            locationPrerequisiteState = this.controller.environment.getPrerequisiteState();
        } catch (Throwable unused) {
            locationPrerequisiteState = new LocationPrerequisiteState(true, true);
        }
        // Checks run in priority order: a revoked permission beats a disabled service, which beats
        // a registration failure. Otherwise the failure is put down to the callback.
        if (!locationPrerequisiteState.locationPermissionGranted) {
            triple = new kotlin.Triple<>("location_permission_revoked", "location_permission_revoked_detected", "LOCATION_PERMISSION_REVOKED");
        } else if (!locationPrerequisiteState.locationServiceEnabled) {
            triple = new kotlin.Triple<>("location_service_disabled", "location_service_disabled_detected", "LOCATION_SERVICE_DISABLED");
        } else if (this.listenerRegistrationFailed) {
            triple = new kotlin.Triple<>("location_listener_registration_failed", "location_listener_registration_failed", "LOCATION_LISTENER_REGISTRATION_FAILED");
        } else {
            triple = new kotlin.Triple<>("unknown", "location_callback_failed_detected", "LOCATION_CALLBACK_FAILED");
        }
        String reason = (String) triple.getFirst();
        String signal = (String) triple.getSecond();
        String code = (String) triple.getThird();
        // session is read again here, so a tracker set after the first read receives the signal.
        RunCollectionHealthTracker currentTracker = this.controller.session;
        if (currentTracker != null) {
            currentTracker.onEpisodeSignal(reason, signal, code, this.detail);
        }
        Future future = this.controller.retryFuture;
        if (future != null) {
            // cancel(false) stops a retry that has not started but does not interrupt one already
            // running. The field is cleared even when no future existed.
            future.cancel(false);
        }
        this.controller.retryFuture = null;
        return kotlin.Unit.INSTANCE;
    }
}
