/*
 * Mutable holder of per-process memory and thread figures, written field by field into
 * RuntimeInfo.procStats during sampling and compared by value across all eight fields.
 */
package app.memory;

public final class ProcStatus {
    public int threadCount;
    public int threadDelta;
    public int threadPoolCount;
    public int totalPssKB;
    public int vmHWMKB;
    public int vmPeakKB;
    public int vmRSSKB;
    public int vmSizeKB;

    public ProcStatus() {
        this(0);
    }

    /**
     * The int argument is ignored, and every field starts at 0 whichever constructor runs.
     */
    public ProcStatus(int i) {
        this.vmSizeKB = 0;
        this.vmPeakKB = 0;
        this.vmHWMKB = 0;
        this.vmRSSKB = 0;
        this.threadCount = 0;
        this.threadPoolCount = 0;
        this.threadDelta = 0;
        this.totalPssKB = 0;
    }

    /**
     * Folds all eight fields with a multiplier of 31 in declaration order, covering the same
     * fields that equals compares.
     */
    public final int hashCode() {
        int result = Integer.hashCode(this.vmSizeKB) * 31;
        result = (result + Integer.hashCode(this.vmPeakKB)) * 31;
        result = (result + Integer.hashCode(this.vmHWMKB)) * 31;
        result = (result + Integer.hashCode(this.vmRSSKB)) * 31;
        result = (result + Integer.hashCode(this.threadCount)) * 31;
        result = (result + Integer.hashCode(this.threadPoolCount)) * 31;
        result = (result + Integer.hashCode(this.threadDelta)) * 31;
        return Integer.hashCode(this.totalPssKB) + result;
    }

    /**
     * threadPoolCount and threadDelta are left out, so two instances that differ only in those
     * print the same text.
     */
    public final String toString() {
        return "ProcStatus(vmSizeKB=" + this.vmSizeKB + ", vmPeakKB=" + this.vmPeakKB + ", vmHWMKB=" + this.vmHWMKB + ", vmRSSKB=" + this.vmRSSKB + ", threadCount=" + this.threadCount + ", totalPssKB=" + this.totalPssKB + ')';
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProcStatus)) {
            return false;
        }
        ProcStatus procStatus = (ProcStatus) obj;
        return this.vmSizeKB == procStatus.vmSizeKB && this.vmPeakKB == procStatus.vmPeakKB && this.vmHWMKB == procStatus.vmHWMKB && this.vmRSSKB == procStatus.vmRSSKB && this.threadCount == procStatus.threadCount && this.threadPoolCount == procStatus.threadPoolCount && this.threadDelta == procStatus.threadDelta && this.totalPssKB == procStatus.totalPssKB;
    }
}
