/*
 * equals and hashCode both use destination and duration. Changing duration after an instance is
 * put in a hash-based collection therefore changes its hash, so it may no longer be found there.
 */
package map.model;

import java.util.Objects;

/**
 * Moves a marker to a destination over a duration. Only duration is mutable.
 */
public final class MoveAnimation extends Animation {
    public final XYLatLng destination;
    public long duration;

    public MoveAnimation(XYLatLng destination) {
        super();
        this.destination = destination;
        this.duration = 0;
    }

    @Override
    public int hashCode() {
        // A null destination hashes to 0. Example: destination hash 1 and duration 5 give 31 + 5 =
        // 36.
        return (Objects.hashCode(this.destination) * 31) + Long.hashCode(this.duration);
    }

    @Override
    public String toString() {
        return "MoveAnimation(destination=" + this.destination + ", duration=" + this.duration + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof MoveAnimation)) {
            return false;
        }
        MoveAnimation p = (MoveAnimation) obj;
        return Objects.equals(this.destination, p.destination) && this.duration == p.duration;
    }
}
