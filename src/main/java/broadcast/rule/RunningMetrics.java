/*
 * Immutable snapshot of one running sample: distance, duration, calories, pace, cadence, latitude,
 * longitude, altitude and location time. A bit mask in the main constructor replaces chosen
 * arguments with zero, and the no-argument constructor uses it to zero all of them. equals,
 * hashCode and toString cover all nine fields.
 */
package broadcast.rule;

public final class RunningMetrics {
    public final float distanceMeters;

    public final long durationSeconds;

    public final int calories;

    public final int realtimePaceSecPerKm;

    public final int realtimeCadenceSpm;

    public final double latitude;

    public final double longitude;

    public final double altitude;

    public final long locateTimeMs;

    // defaultMask 中置位的参数取默认值 0
    public RunningMetrics(
            float distanceMeters,
            long durationSeconds,
            int calories,
            int realtimePaceSecPerKm,
            int realtimeCadenceSpm,
            double latitude,
            double longitude,
            double altitude,
            long locateTimeMs,
            int defaultMask) {
        // Each field owns one bit, from 0x1 up to 0x100 in declaration order. For example, a mask
        // of 0x21 sets bits 0 and 5, zeroing distanceMeters and latitude and keeping the other
        // seven arguments.
        this.distanceMeters = (defaultMask & 0x1) != 0 ? 0.0F : distanceMeters;
        this.durationSeconds = (defaultMask & 0x2) != 0 ? 0L : durationSeconds;
        this.calories = (defaultMask & 0x4) != 0 ? 0 : calories;
        this.realtimePaceSecPerKm = (defaultMask & 0x8) != 0 ? 0 : realtimePaceSecPerKm;
        this.realtimeCadenceSpm = (defaultMask & 0x10) != 0 ? 0 : realtimeCadenceSpm;
        this.latitude = (defaultMask & 0x20) != 0 ? 0.0 : latitude;
        this.longitude = (defaultMask & 0x40) != 0 ? 0.0 : longitude;
        this.altitude = (defaultMask & 0x80) != 0 ? 0.0 : altitude;
        this.locateTimeMs = (defaultMask & 0x100) != 0 ? 0L : locateTimeMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RunningMetrics)) return false;
        RunningMetrics that = (RunningMetrics) other;
        // Float.compare and Double.compare are used instead of ==, so NaN equals NaN and 0.0
        // differs from -0.0, which matches what Float.hashCode and Double.hashCode produce.
        return Float.compare(this.distanceMeters, that.distanceMeters) == 0
                && durationSeconds == that.durationSeconds
                && calories == that.calories
                && realtimePaceSecPerKm == that.realtimePaceSecPerKm
                && realtimeCadenceSpm == that.realtimeCadenceSpm
                && Double.compare(this.latitude, that.latitude) == 0
                && Double.compare(this.longitude, that.longitude) == 0
                && Double.compare(this.altitude, that.altitude) == 0
                && locateTimeMs == that.locateTimeMs;
    }

    @Override
    public int hashCode() {
        // Folds the same nine fields that equals compares with the multiplier 31, so equal objects
        // hash equally.
        int result = Float.hashCode(distanceMeters);
        result = 31 * result + Long.hashCode(durationSeconds);
        result = 31 * result + calories;
        result = 31 * result + realtimePaceSecPerKm;
        result = 31 * result + realtimeCadenceSpm;
        result = 31 * result + Double.hashCode(latitude);
        result = 31 * result + Double.hashCode(longitude);
        result = 31 * result + Double.hashCode(altitude);
        result = 31 * result + Long.hashCode(locateTimeMs);
        return result;
    }

    @Override
    public String toString() {
        return "RunningMetrics(" +
                "distanceMeters=" + distanceMeters +
                ", durationSeconds=" + durationSeconds +
                ", calories=" + calories +
                ", realtimePaceSecPerKm=" + realtimePaceSecPerKm +
                ", realtimeCadenceSpm=" + realtimeCadenceSpm +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", locateTimeMs=" + locateTimeMs +
                ")";
    }

    // 兼容不同的默认参数调用
    public RunningMetrics() {
        // 511 is 0x1FF, with all nine mask bits set, so every field ends up zero whatever
        // arguments are passed.
        this(0f, 0L, 0, 0, 0, 0.0, 0.0, 0.0, 0L, 511);
    }
}
