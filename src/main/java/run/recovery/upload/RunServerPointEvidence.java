/*
 * Value type that identifies one uploaded point by section, location time and the raw bits of its
 * latitude and longitude. Equality and hashing use all four fields, so it can be stored in sets.
 * The planner builds it from local points, reads it from server batches, and finds duplicates by
 * comparing set sizes with list sizes.
 */
package run.recovery.upload;

public final class RunServerPointEvidence {
    public final long sectionId;
    public final long locationTimeMillis;
    /**
     * These come from Double.doubleToLongBits, so equality is exact per bit: 0.0 and -0.0 differ,
     * and every NaN maps to one value.
     */
    public final long latitudeBits;
    public final long longitudeBits;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RunServerPointEvidence(sectionId=");
        sb.append(this.sectionId);
        sb.append(", locationTimeMillis=");
        sb.append(this.locationTimeMillis);
        sb.append(", latitudeBits=");
        sb.append(this.latitudeBits);
        sb.append(", longitudeBits=");
        sb.append(this.longitudeBits);
        sb.append(")");
        return sb.toString();
    }

    public RunServerPointEvidence(long sectionId, long locationTimeMillis, long latitudeBits, long longitudeBits) {
        this.sectionId = sectionId;
        this.locationTimeMillis = locationTimeMillis;
        this.latitudeBits = latitudeBits;
        this.longitudeBits = longitudeBits;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunServerPointEvidence)) {
            return false;
        }
        RunServerPointEvidence runServerPointEvidence = (RunServerPointEvidence) obj;
        if (this.sectionId == runServerPointEvidence.sectionId && this.locationTimeMillis == runServerPointEvidence.locationTimeMillis && this.latitudeBits == runServerPointEvidence.latitudeBits && this.longitudeBits == runServerPointEvidence.longitudeBits) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = Long.hashCode(this.sectionId);
        // Standard fold with multiplier 31: ((h(section)*31 + h(time))*31 + h(lat))*31 + h(lon),
        // where int overflow wraps.
        return Long.hashCode(this.longitudeBits) + (Long.hashCode(this.latitudeBits) + ((Long.hashCode(this.locationTimeMillis) + (hashCode * 31)) * 31)) * 31;
    }
}
