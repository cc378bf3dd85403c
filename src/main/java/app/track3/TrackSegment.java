/*
 * Immutable record of one track step between two points, carrying the distance, calories and
 * timestamp the caller gives; the constructor stores each value without checks.
 */
package app.track3;

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

public final class TrackSegment {


    public final RedMapPoint start;

    public final RedMapPoint end;


    public final double distance;

    public final double calories;

    public final long timestamp;

    public TrackSegment(
            RedMapPoint start,
            RedMapPoint end,
            double distance,
            double calories,
            long timestamp
    ) {
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.calories = calories;
        this.timestamp = timestamp;
    }


}
