/*
 * Immutable snapshot of step state: count, cadence, average interval, cadence level, listening
 * flag and algorithm, compared by value across all six fields.
 */
package app.step;

import app.bootstrap3.SdkInitializer;
import app.util.CommonUtils;

public final class StepFrequencyData {
    public final int stepCount;
    public final float stepFrequency;

    public final float averageStepInterval;

    /**
     * Stored as passed in and never recomputed from stepFrequency here, so the two can disagree if
     * a caller passes mismatched values.
     */
    public final StepDetector.StepFrequencyLevel stepFrequencyLevel;
    public final boolean isListening;
    public final StepAlgorithm strategy;

    /**
     * Chains the fields in declaration order with multiplier 31; a null level or strategy throws
     * NullPointerException here.
     */
    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.stepCount) * 31;
        hash = (Float.hashCode(this.stepFrequency) + hash) * 31;
        hash = (Float.hashCode(this.averageStepInterval) + hash) * 31;
        hash = (this.stepFrequencyLevel.hashCode() + hash) * 31;
        hash = CommonUtils.combineHash(this.isListening, hash, 31);
        return this.strategy.hashCode() + hash;
    }

    /**
     * Floats go through Float.compare, so two NaN cadences count as equal while 0.0 and -0.0 do
     * not; enum fields compare by identity.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof StepFrequencyData)) {
            return false;
        } else {
            StepFrequencyData that = (StepFrequencyData) obj;
            if (this.stepCount != that.stepCount) {
                return false;
            } else if (Float.compare(this.stepFrequency, that.stepFrequency) != 0) {
                return false;
            } else if (Float.compare(this.averageStepInterval, that.averageStepInterval) != 0) {
                return false;
            } else if (this.stepFrequencyLevel != that.stepFrequencyLevel) {
                return false;
            } else if (this.isListening != that.isListening) {
                return false;
            } else {
                return this.strategy == that.strategy;
            }
        }
    }

    @Override
    public final String toString() {
        return "StepFrequencyData(stepCount=" + this.stepCount + ", stepFrequency=" + this.stepFrequency + ", averageStepInterval=" + this.averageStepInterval + ", stepFrequencyLevel=" + this.stepFrequencyLevel + ", isListening=" + this.isListening + ", strategy=" + this.strategy + ')';
    }

    /**
     * Arguments are stored as given, with no checks.
     */
    public StepFrequencyData(final int stepCount, final float stepFrequency, final float averageStepInterval, final StepDetector.StepFrequencyLevel stepFrequencyLevel, final boolean isListening, final StepAlgorithm strategy) {
        this.stepCount = stepCount;
        this.stepFrequency = stepFrequency;
        this.averageStepInterval = averageStepInterval;
        this.stepFrequencyLevel = stepFrequencyLevel;
        this.isListening = isListening;
        this.strategy = strategy;
    }
}
