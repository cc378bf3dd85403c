/*
 * Immutable width and height pair with value equality and a toString labelled Size.
 */
package map.location;

public final class Size2 {
    public final float width;
    public final float height;

    @Override
    public final String toString() {
        return new StringBuilder("Size(width=").append(width).append(", height=").append(height).append(')').toString();
    }

    public Size2(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Size2)) {
            return false;
        }
        Size2 size = (Size2) other;
        if (Float.compare(width, size.width) != 0) {
            return false;
        }
        // Float.compare makes NaN equal to NaN and makes 0.0f differ from -0.0f.
        return Float.compare(height, size.height) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the width hash plus the height hash, so swapping width and height
        // usually changes it.
        int result = Float.hashCode(width) * 31;
        return Float.hashCode(height) + result;
    }
}
