/*
 * Immutable pair of flags for location permission and location service state, compared and hashed
 * by value over both flags.
 */
package app.runhealth;

public final class LocationPrerequisiteState {
    public final boolean locationPermissionGranted;
    public final boolean locationServiceEnabled;

    public LocationPrerequisiteState(boolean locationPermissionGranted, boolean locationServiceEnabled) {
        this.locationPermissionGranted = locationPermissionGranted;
        this.locationServiceEnabled = locationServiceEnabled;
    }

    /**
     * The printed name differs from the class name, so log text shows
     * RunLocationPrerequisiteState.
     */
    public String toString() {
        return "RunLocationPrerequisiteState(locationPermissionGranted=" + this.locationPermissionGranted + ", locationServiceEnabled=" + this.locationServiceEnabled + ')';
    }

    public int hashCode() {
        // Boolean.hashCode maps true to 1231 and false to 1237, so (true, false) hashes to 1231*31
        // + 1237 = 39398.
        return (Boolean.hashCode(this.locationPermissionGranted) * 31) + Boolean.hashCode(this.locationServiceEnabled);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationPrerequisiteState)) {
            return false;
        }
        LocationPrerequisiteState locationPrerequisiteState = (LocationPrerequisiteState) obj;
        return this.locationPermissionGranted == locationPrerequisiteState.locationPermissionGranted && this.locationServiceEnabled == locationPrerequisiteState.locationServiceEnabled;
    }
}
