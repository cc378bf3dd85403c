/*
 * Immutable value holding four boolean flags and one int, with equals, hashCode and toString that
 * each use all five fields. Two snapshots with the same field values compare equal.
 */
package app.config4;

import app.util.CommonUtils;

public final class RunningAccuracyConfigSnapshot {
    public final boolean isGpsV2ReportEnabled;
    public final boolean isGpsV2UseEnabled;
    public final boolean isPaceV2ReportEnabled;
    public final boolean isPaceV2UseEnabled;
    public final int gapDisplacementDivisorMsPerM;

    public RunningAccuracyConfigSnapshot(boolean isGpsV2ReportEnabled, boolean isGpsV2UseEnabled, boolean isPaceV2ReportEnabled, boolean isPaceV2UseEnabled, int gapDisplacementDivisorMsPerM) {
        this.isGpsV2ReportEnabled = isGpsV2ReportEnabled;
        this.isGpsV2UseEnabled = isGpsV2UseEnabled;
        this.isPaceV2ReportEnabled = isPaceV2ReportEnabled;
        this.isPaceV2UseEnabled = isPaceV2UseEnabled;
        this.gapDisplacementDivisorMsPerM = gapDisplacementDivisorMsPerM;
    }

    public final int hashCode() {
        // Folds the flags in declaration order through CommonUtils.combineHash with 31 as the last
        // argument, starting from the first flag's hash times 31, then adds the int's hash. Every
        // field that equals compares feeds into the hash.
        return Integer.hashCode(this.gapDisplacementDivisorMsPerM) + CommonUtils.combineHash(this.isPaceV2UseEnabled, CommonUtils.combineHash(this.isPaceV2ReportEnabled, CommonUtils.combineHash(this.isGpsV2UseEnabled, Boolean.hashCode(this.isGpsV2ReportEnabled) * 31, 31), 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RunningAccuracyConfigSnapshot(isGpsV2ReportEnabled=");
        sb.append(this.isGpsV2ReportEnabled);
        sb.append(", isGpsV2UseEnabled=");
        sb.append(this.isGpsV2UseEnabled);
        sb.append(", isPaceV2ReportEnabled=");
        sb.append(this.isPaceV2ReportEnabled);
        sb.append(", isPaceV2UseEnabled=");
        sb.append(this.isPaceV2UseEnabled);
        sb.append(", gapDisplacementDivisorMsPerM=");
        sb.append(this.gapDisplacementDivisorMsPerM);
        sb.append(')');
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunningAccuracyConfigSnapshot)) {
            return false;
        }
        RunningAccuracyConfigSnapshot runningAccuracyConfigSnapshot = (RunningAccuracyConfigSnapshot) obj;
        // A difference in any one of the five fields makes the snapshots unequal.
        if (this.isGpsV2ReportEnabled != runningAccuracyConfigSnapshot.isGpsV2ReportEnabled || this.isGpsV2UseEnabled != runningAccuracyConfigSnapshot.isGpsV2UseEnabled || this.isPaceV2ReportEnabled != runningAccuracyConfigSnapshot.isPaceV2ReportEnabled || this.isPaceV2UseEnabled != runningAccuracyConfigSnapshot.isPaceV2UseEnabled || this.gapDisplacementDivisorMsPerM != runningAccuracyConfigSnapshot.gapDisplacementDivisorMsPerM) {
            return false;
        }
        return true;
    }
}
