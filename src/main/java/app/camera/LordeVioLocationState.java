package app.camera;

import app.log.AppLog;

import kotlin.Pair;

/**
 * Mutable holder for the last known coordinates, one saved camera snapshot and pending
 * initial-camera bounds. The boxed latObj and lngObj fields can be null to mean unknown. The
 * getters turn them into 0.0 or into a pair only when both are present.
 */
public final class LordeVioLocationState {
    public Double latObj;
    public Double lngObj;
    /**
     * Separate from the boxed fields; getLat and getLng read latObj and lngObj, not these.
     */
    public double lat;
    public double lng;
    public CameraSnapshot savedCamera;
    public InitialCameraArgs pendingBounds = new InitialCameraArgs(null, null,
            null);

        /**
         * Only the first non-null snapshot is kept; later calls change nothing until savedCamera
         * is set back to null.
         */
        public final void saveCameraIfAbsent(CameraSnapshot camera) {
                if (this.savedCamera == null && camera != null) {
                        AppLog.logDebug("LordeVioLocationState", "saveListCameraIfAbsent: " + camera);
                        this.savedCamera = camera;
                }
        }

        public final double getLat() {
                Double d = this.latObj;
                // Unknown latitude reads as 0.0, so callers cannot tell it apart from a real zero.
                return d != null ? d.doubleValue() : 0.0;
        }

        public final double getLng() {
                Double d = this.lngObj;
                return d != null ? d.doubleValue() : 0.0;
        }

        public final Pair<Double, Double> getCoordinates() {
                Double d = this.latObj;
                // Null unless both coordinates are present; one known coordinate is not enough.
                Pair<Double, Double> pair = (d == null || this.lngObj == null) ? null
                                : new Pair<>(d,
                                                this.lngObj);
                return pair;
        }
}
