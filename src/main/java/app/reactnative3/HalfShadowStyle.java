/*
 * Serializable value describing a half shadow: whether it is shown, its color, height, corner and
 * whether it animates. equals and hashCode both cover all five fields. Height and corner are
 * compared with Double.compare and Float.compare, so NaN equals NaN and 0.0 differs from -0.0,
 * which keeps equals consistent with the boxed-style hash codes used.
 */
package app.reactnative3;

import java.io.Serializable;

public final class HalfShadowStyle implements Serializable {

    public int halfShadowColor;

    public boolean halfAnimated;

    public double halfShadowHeight;

    public float halfShadowCorner;

    public boolean halfShadow;

    public HalfShadowStyle() {
        this.halfShadow = false;
        this.halfShadowColor = 0;
        this.halfShadowHeight = 0.0d;
        this.halfShadowCorner = 0.0f;
        this.halfAnimated = false;
    }

    /**
     * The flags argument is ignored; the fields keep Java's defaults, which match the values the
     * no-argument constructor assigns.
     */
    public HalfShadowStyle(int flags) {
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order shown, booleans as 0 or 1. Example: an
        // all-default instance hashes to 0, since every term is 0.
        return ((((((((this.halfShadow ? 1 : 0) * 31)
                + this.halfShadowColor)
                * 31)
                + Double.hashCode(this.halfShadowHeight))
                * 31)
                + Float.hashCode(this.halfShadowCorner))
                * 31)
                + (this.halfAnimated ? 1 : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HalfShadowStyle)) {
            return false;
        }
        HalfShadowStyle halfShadowStyle = (HalfShadowStyle) obj;
        if (this.halfShadow != halfShadowStyle.halfShadow) {
            return false;
        }
        if (this.halfShadowColor != halfShadowStyle.halfShadowColor) {
            return false;
        }
        if (Double.compare(this.halfShadowHeight, halfShadowStyle.halfShadowHeight) != 0) {
            return false;
        }
        if (Float.compare(this.halfShadowCorner, halfShadowStyle.halfShadowCorner) != 0) {
            return false;
        }
        return this.halfAnimated == halfShadowStyle.halfAnimated;
    }

    @Override
    public final String toString() {
        // The label reads HalfShadow, not the class name; all five fields appear in the same order
        // as in equals.
        return "HalfShadow(halfShadow="
                + this.halfShadow
                + ", halfShadowColor="
                + this.halfShadowColor
                + ", halfShadowHeight="
                + this.halfShadowHeight
                + ", halfShadowCorner="
                + this.halfShadowCorner
                + ", halfAnimated="
                + this.halfAnimated
                + ")";
    }
}
