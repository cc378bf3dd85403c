/*
 * Value class that holds map view padding plus animation and move flags, with field-by-field
 * equality, hashing and a readable toString.
 */
package map.location;

public final class MapViewArea {
    public float paddingLeft = 0.0f;
    public float paddingTop;
    public float paddingBottom;
    public float paddingRight;
    public final boolean withAnimation;
    public final boolean shouldMove;

    /**
     * Only top and bottom come from the caller; left and right start at 0, withAnimation is false
     * and shouldMove is true, and the two flags cannot change afterwards.
     */
    public MapViewArea(float paddingTop, float paddingBottom) {
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        paddingRight = 0.0f;
        withAnimation = false;
        shouldMove = true;
    }

    @Override
    public final int hashCode() {
        // Each field hash is added and the total multiplied by 31, in field order. The four
        // paddings are mutable, so changing one after the object is used as a hash key changes its
        // hash.
        int result = Float.hashCode(paddingLeft) * 31;
        int withTop = (Float.hashCode(paddingTop) + result) * 31;
        int withBottom = (Float.hashCode(paddingBottom) + withTop) * 31;
        int withRight = (Float.hashCode(paddingRight) + withBottom) * 31;
        int withAnimationHash = (Boolean.hashCode(withAnimation) + withRight) * 31;
        return Boolean.hashCode(shouldMove) + withAnimationHash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("MapViewArea(paddingLeft=").append(paddingLeft)
                .append(", paddingTop=").append(paddingTop).append(", paddingBottom=").append(paddingBottom)
                .append(", paddingRight=").append(paddingRight).append(", withAnimation=").append(withAnimation)
                .append(", shouldMove=").append(shouldMove).append(')').toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapViewArea)) {
            return false;
        }
        MapViewArea area = (MapViewArea) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // Float.hashCode.
        if (Float.compare(paddingLeft, area.paddingLeft) != 0) {
            return false;
        }
        if (Float.compare(paddingTop, area.paddingTop) != 0) {
            return false;
        }
        if (Float.compare(paddingBottom, area.paddingBottom) != 0) {
            return false;
        }
        if (Float.compare(paddingRight, area.paddingRight) != 0) {
            return false;
        }
        if (withAnimation != area.withAnimation) {
            return false;
        }
        return shouldMove == area.shouldMove;
    }
}
