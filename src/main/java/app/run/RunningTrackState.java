/*
 * Immutable snapshot of a run's metrics: distance, display distance, speed, duration, calories and
 * two location-accuracy readings. New states come from the full constructor or from copy$default,
 * which rebuilds an instance from a bitmask of fields to keep. equals and hashCode cover all seven
 * fields. Static and instance helpers turn distance, speed and duration into display strings.
 */
package app.run;

import map.model.XYLocation.AccuracyLevel;

import java.util.Arrays;
import java.util.Locale;

public final class RunningTrackState {
    public final long calories;
    public final double distance;
    public final double displayDistance;
    public final long exerciseDuration;
    public final AccuracyLevel gpsAccuracy;
    public final float locationAccuracy;
    public final double speed;

    public RunningTrackState() {
        this(0);
    }

    // Each set bit in mask keeps the current value of that field; an unset locationAccuracy bit resets it to 0.
    public static RunningTrackState copy$default(RunningTrackState runningTrackState, double distance, double displayDistance, double speed, long exerciseDuration, long calories, AccuracyLevel gpsAccuracy, int mask) {
        double newDistance;
        double newDisplayDistance;
        double newSpeed;
        long newExerciseDuration;
        long newCalories;
        float newLocationAccuracy;
        AccuracyLevel newGpsAccuracy;
        // Bit values are 1 distance, 2 displayDistance, 4 speed, 8 exerciseDuration, 16 calories,
        // 32 locationAccuracy and 64 gpsAccuracy. For example, mask 123 (127 minus 4) keeps
        // everything but speed, which takes the speed argument.
        if ((mask & 1) != 0) {
            newDistance = runningTrackState.distance;
        } else {
            newDistance = distance;
        }
        if ((mask & 2) != 0) {
            newDisplayDistance = runningTrackState.displayDistance;
        } else {
            newDisplayDistance = displayDistance;
        }
        if ((mask & 4) != 0) {
            newSpeed = runningTrackState.speed;
        } else {
            newSpeed = speed;
        }
        if ((mask & 8) != 0) {
            newExerciseDuration = runningTrackState.exerciseDuration;
        } else {
            newExerciseDuration = exerciseDuration;
        }
        if ((mask & 16) != 0) {
            newCalories = runningTrackState.calories;
        } else {
            newCalories = calories;
        }
        if ((mask & 32) != 0) {
            newLocationAccuracy = runningTrackState.locationAccuracy;
        } else {
            newLocationAccuracy = 0.0f;
        }
        if ((mask & 64) != 0) {
            newGpsAccuracy = runningTrackState.gpsAccuracy;
        } else {
            newGpsAccuracy = gpsAccuracy;
        }
        return new RunningTrackState(newDistance, newDisplayDistance, newSpeed, newExerciseDuration, newCalories, newLocationAccuracy, newGpsAccuracy);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunningTrackState)) {
            return false;
        }
        RunningTrackState runningTrackState = (RunningTrackState) obj;
        // Double.compare and Float.compare treat NaN as equal to NaN and 0.0 as unequal to -0.0,
        // which matches the boxed hashCode values, so equals and hashCode agree.
        if (Double.compare(this.distance, runningTrackState.distance) != 0) {
            return false;
        }
        if (Double.compare(this.displayDistance, runningTrackState.displayDistance) != 0) {
            return false;
        }
        if (Double.compare(this.speed, runningTrackState.speed) != 0) {
            return false;
        }
        if (this.exerciseDuration != runningTrackState.exerciseDuration) {
            return false;
        }
        if (this.calories != runningTrackState.calories) {
            return false;
        }
        if (Float.compare(this.locationAccuracy, runningTrackState.locationAccuracy) != 0) {
            return false;
        }
        if (this.gpsAccuracy != runningTrackState.gpsAccuracy) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the seven fields with multiplier 31 in equals order; gpsAccuracy must be non-null
        // here, or hashCode throws NullPointerException.
        return ((((((Double.hashCode(this.distance) * 31 + Double.hashCode(this.displayDistance)) * 31 + Double.hashCode(this.speed)) * 31 + Long.hashCode(this.exerciseDuration)) * 31 + Long.hashCode(this.calories)) * 31 + Float.hashCode(this.locationAccuracy)) * 31) + this.gpsAccuracy.hashCode();
    }

    @Override
    public String toString() {
        return "RunningTrackState(distance=" + this.distance + ", displayDistance=" + this.displayDistance + ", speed=" + this.speed + ", exerciseDuration=" + this.exerciseDuration + ", calories=" + this.calories + ", locationAccuracy=" + this.locationAccuracy + ", gpsAccuracy=" + this.gpsAccuracy + ")";
    }

    public RunningTrackState(double distance2, double displayDistance2, double speed2, long exerciseDuration2, long calories2, float locationAccuracy2, AccuracyLevel gpsAccuracy2) {
        this.distance = distance2;
        this.displayDistance = displayDistance2;
        this.speed = speed2;
        this.exerciseDuration = exerciseDuration2;
        this.calories = calories2;
        this.locationAccuracy = locationAccuracy2;
        this.gpsAccuracy = gpsAccuracy2;
    }

    /**
     * The int argument is unused and only gives the all-zero state with UNKNOWN accuracy its own
     * signature, which the no-arg constructor calls.
     */
    public RunningTrackState(int marker) {
        this(0.0d, 0.0d, 0.0d, 0L, 0L, 0.0f, AccuracyLevel.UNKNOWN);
    }

    public static boolean isLongRun(RunningTrackState state) {
        // The threshold is inclusive, so a distance of exactly 200.0 counts.
        return state.distance >= 200.0d;
    }

    public final String formatPace() {
        // speed is read as seconds and truncated toward zero, so 325.7 becomes 325; NaN becomes 0
        // and huge values saturate to Integer.MAX_VALUE.
        int speedSeconds = (int) this.speed;
        // Any value outside 1..2400 seconds, that is, above 40 minutes or not positive, shows the
        // placeholder 0'00''.
        if (speedSeconds <= 0 || speedSeconds > 2400) {
            return "0'00''";
        }
        int minutes = speedSeconds / 60;
        int seconds = speedSeconds % 60;
        // A value of 325 splits into 5 minutes and 25 seconds and prints as 5'25'', with seconds
        // zero-padded to two digits.
        return String.format(Locale.getDefault(), "%d" + '\'' + "%02d''", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
    }

    public static String formatCalories(RunningTrackState state) {
        // Written as a negation so that NaN distances also return "0".
        if (!(state.distance > 0.0d)) {
            return "0";
        }
        // The figure comes from distance and duration, not from the calories field. For distance
        // 3000, 3000 / 0.75 is 4000; for duration 1200, 1200 / 60 is 20; the result is 200. With
        // exerciseDuration 0 the divisor is 0.0 and the result is infinite, which %.0f prints as
        // Infinity.
        double calories2 = (state.distance / 0.75d) / (((double) state.exerciseDuration) / 60.0d);
        return String.format(Locale.getDefault(), "%.0f", Arrays.copyOf(new Object[]{Double.valueOf(calories2)}, 1));
    }
}
