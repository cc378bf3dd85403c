/*
 * Holds three readiness flags, for the state machine, timer and recorder, as an immutable value.
 * Equality, hashing and text all use the three fields.
 */
package app.recovery2;

public final class RunEnterRunningReadiness {
    public final boolean stateMachineReady;
    public final boolean timerReady;
    public final boolean recorderReady;

    public RunEnterRunningReadiness(boolean stateMachineReady, boolean timerReady, boolean recorderReady) {
        this.stateMachineReady = stateMachineReady;
        this.timerReady = timerReady;
        this.recorderReady = recorderReady;
    }

    @Override
    public final int hashCode() {
        // Folds the three flag hashes in field order with multiplier 31. Instances that are equal
        // therefore always produce the same hash.
        int result = Boolean.hashCode(stateMachineReady) * 31;
        result = (Boolean.hashCode(timerReady) + result) * 31;
        return Boolean.hashCode(recorderReady) + result;
    }

    @Override
    public final String toString() {
        return "RunEnterRunningReadiness(stateMachineReady=" + stateMachineReady + ", timerReady=" + timerReady + ", recorderReady=" + recorderReady + ")";
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only to another RunEnterRunningReadiness whose three flags all match. Null and
        // other types return false through the instanceof check.
        if (this == other) return true;
        if (!(other instanceof RunEnterRunningReadiness)) return false;
        RunEnterRunningReadiness that = (RunEnterRunningReadiness) other;
        if (stateMachineReady != that.stateMachineReady) return false;
        if (timerReady != that.timerReady) return false;
        return recorderReady == that.recorderReady;
    }
}
