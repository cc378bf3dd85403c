/*
 * Value-style scale animation from one X/Y factor pair to another over a duration. equals,
 * hashCode and toString all cover the same five fields in the same order. Two animations built
 * with identical arguments are therefore equal and hash alike.
 */
package map.model;

public final class XYScaleAnimation extends Animation {
    public final float fromX;
    public final float fromY;
    public final float toX;
    public final float toY;
    /**
     * Mutable yet part of equals and hashCode; changing it alters the hash of an instance already
     * stored in a hash set or as a map key.
     */
    public long duration;

    /**
     * Arguments interleave axes as fromX, toX, fromY, toY, unlike the field declaration order; new
     * XYScaleAnimation(1f, 2f, 1f, 3f, 300) sets toX to 2 and toY to 3.
     */
    public XYScaleAnimation(float fromX, float toX, float fromY, float toY, long duration) {
        super();
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.duration = duration;
    }

    @Override
    public int hashCode() {
        return (((((((Float.hashCode(this.fromX) * 31) + Float.hashCode(this.toX)) * 31) + Float.hashCode(this.fromY)) * 31) + Float.hashCode(this.toY)) * 31) + Long.hashCode(this.duration);
    }

    @Override
    public String toString() {
        float fromX = this.fromX;
        float toX = this.toX;
        float fromY = this.fromY;
        float toY = this.toY;
        StringBuilder sb = new StringBuilder();
        sb.append("XYScaleAnimation(fromX=");
        sb.append(fromX);
        sb.append(", toX=");
        sb.append(toX);
        sb.append(", fromY=");
        sb.append(fromY);
        sb.append(", toY=");
        sb.append(toY);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XYScaleAnimation)) {
            return false;
        }
        XYScaleAnimation xYScaleAnimation = (XYScaleAnimation) obj;
        if (Float.compare(this.fromX, xYScaleAnimation.fromX) != 0) {
            return false;
        }
        if (Float.compare(this.toX, xYScaleAnimation.toX) != 0) {
            return false;
        }
        if (Float.compare(this.fromY, xYScaleAnimation.fromY) != 0) {
            return false;
        }
        if (Float.compare(this.toY, xYScaleAnimation.toY) != 0) {
            return false;
        }
        return this.duration == xYScaleAnimation.duration;
    }
}
