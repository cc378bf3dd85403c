/*
 * Immutable value holding a run's final totals: active duration in milliseconds, calories, average
 * and fastest speed as longs, and distance in meters as a double. Equality, hashing and toString
 * all cover the same five fields. Two settlements with equal totals therefore behave as the same
 * key in hash-based collections.
 */
package com.dorbevo.sigma.run.recovery.runtime;


public final class RunTerminalSettlement {
    public final long activeDurationMillis;
    public final long calories;
    public final long averageSpeed;
    public final long fastestSpeed;
    public final double distanceMeters;

    public RunTerminalSettlement(long activeDurationMillis, long calories, long averageSpeed, long fastestSpeed, double distanceMeters) {
        this.activeDurationMillis = activeDurationMillis;
        this.calories = calories;
        this.averageSpeed = averageSpeed;
        this.fastestSpeed = fastestSpeed;
        this.distanceMeters = distanceMeters;
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in declaration order as h = h*31 + fieldHash, starting from
        // activeDurationMillis; with every long at zero and distance 0.0 the result is 0.
        return Double.hashCode(this.distanceMeters) + (Long.hashCode(this.fastestSpeed) + ((Long.hashCode(this.averageSpeed) + ((Long.hashCode(this.calories) + (Long.hashCode(this.activeDurationMillis) * 31)) * 31)) * 31)) * 31;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunTerminalSettlement)) {
            return false;
        }
        RunTerminalSettlement runTerminalSettlement = (RunTerminalSettlement) obj;
        // Distance uses Double.compare rather than ==, so NaN equals NaN and 0.0 differs from
        // -0.0, which keeps equals consistent with Double.hashCode.
        return this.activeDurationMillis == runTerminalSettlement.activeDurationMillis && this.calories == runTerminalSettlement.calories && this.averageSpeed == runTerminalSettlement.averageSpeed && this.fastestSpeed == runTerminalSettlement.fastestSpeed && Double.compare(this.distanceMeters, runTerminalSettlement.distanceMeters) == 0;
    }

    @Override
    public final String toString() {
        // For example, the output reads RunTerminalSettlement(activeDurationMillis=1000,
        // calories=5, averageSpeed=3, fastestSpeed=4, distanceMeters=12.5).
        long activeDurationMillis = this.activeDurationMillis;
        long calories = this.calories;
        long averageSpeed = this.averageSpeed;
        long fastestSpeed = this.fastestSpeed;
        double distanceMeters = this.distanceMeters;
        StringBuilder sb = new StringBuilder("RunTerminalSettlement(activeDurationMillis=");
        sb.append(activeDurationMillis);
        sb.append(", calories=");
        sb.append(calories);
        sb.append(", averageSpeed=");
        sb.append(averageSpeed);
        sb.append(", fastestSpeed=");
        sb.append(fastestSpeed);
        sb.append(", distanceMeters=");
        sb.append(distanceMeters);
        sb.append(")");
        return sb.toString();
    }
}
