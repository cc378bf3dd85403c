/*
 * Adds the two flags seen at request time, has_app_location_permission and has_gps, to a tracking
 * event builder, then returns that same builder so reportEvent can send it.
 */
package app.download5;

import app.tracking.TrackEvent2;

import kotlin.jvm.functions.Function1;

public final class LocationRequestParams implements Function1 {
    public final boolean hasAppLocationPermission;
    public final boolean hasGps;

    @Override
    public final Object invoke(Object obj) {
        TrackEvent2.EventBuilder target = (TrackEvent2.EventBuilder) obj;
        target.putBoolean("has_app_location_permission", this.hasAppLocationPermission);
        target.putBoolean("has_gps", this.hasGps);
        return target;
    }

    public LocationRequestParams(boolean z, boolean z2) {
        this.hasAppLocationPermission = z;
        this.hasGps = z2;
    }
}
