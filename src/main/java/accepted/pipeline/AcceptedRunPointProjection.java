/*
 * Immutable value holding a section id, a distance in meters and a calorie count, with equality,
 * hashing and text built from all three fields.
 */
package accepted.pipeline;

public final class AcceptedRunPointProjection {
    public final long sectionId;
    public final double distanceMeters;

    /**
     * Arguments come in a different order from the fields: distance, calories, then section id.
     */
    public AcceptedRunPointProjection(double distanceMeters, double calories, long sectionId) {
        this.sectionId = sectionId;
        this.distanceMeters = distanceMeters;
        this.calories = calories;
    }

    public final double calories;

    @Override
    public final int hashCode() {
        int result = Long.hashCode(sectionId);
        result = 31 * result + Double.hashCode(distanceMeters);
        result = 31 * result + Double.hashCode(calories);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AcceptedRunPointProjection)) return false;
        if (sectionId != ((AcceptedRunPointProjection) other).sectionId) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as unlike -0.0, which matches
        // Double.hashCode, so equal instances hash alike.
        if (Double.compare(distanceMeters, ((AcceptedRunPointProjection) other).distanceMeters) != 0) return false;
        if (Double.compare(calories, ((AcceptedRunPointProjection) other).calories) != 0) return false;
        return true;
    }

    @Override
    public final String toString() {
        return "AcceptedRunPointProjection(" +
                "sectionId=" + sectionId +
                ", distanceMeters=" + distanceMeters +
                ", calories=" + calories +
                ')';
    }
}
