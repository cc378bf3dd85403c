/*
 * Value-style alpha animation fixed at fading from 0 to 1, with a mutable duration that starts at
 * 0 and takes part in equality.
 */
package map.model;

public final class XYAlphaAnimation extends Animation {
    public final float fromAlpha;
    public final float toAlpha;
    /**
     * Mutable but part of equals and hashCode, so changing it alters the hash of an instance
     * already stored as a hash key.
     */
    public long duration;

    public XYAlphaAnimation() {
        super();
        this.fromAlpha = 0.0f;
        this.toAlpha = 1.0f;
        this.duration = 0;
    }

    @Override
    public int hashCode() {
        return (((Float.hashCode(this.fromAlpha) * 31) + Float.hashCode(this.toAlpha)) * 31) + Long.hashCode(this.duration);
    }

    @Override
    public String toString() {
        return "XYAlphaAnimation(fromAlpha=" + this.fromAlpha + ", toAlpha=" + this.toAlpha + ", duration=" + this.duration + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XYAlphaAnimation)) {
            return false;
        }
        XYAlphaAnimation p = (XYAlphaAnimation) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching
        // Float.hashCode.
        if (Float.compare(this.fromAlpha, p.fromAlpha) != 0) {
            return false;
        }
        if (Float.compare(this.toAlpha, p.toAlpha) != 0) {
            return false;
        }
        return this.duration == p.duration;
    }
}
