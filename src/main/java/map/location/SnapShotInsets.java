/*
 * Immutable integer insets with value equality; the constructor sets only top and bottom.
 */
package map.location;

public final class SnapShotInsets {
    public final int left;
    public final int top;
    public final int bottom;
    public final int right;

    @Override
    public final int hashCode() {
        // Folds left, top, bottom and right in that order, adding each hash and multiplying by 31
        // except after the last; Integer.hashCode is the value itself. Example: top 10 and bottom
        // 20 give ((0+10)*31+20)*31+0 = 10230.
        int result = Integer.hashCode(left) * 31;
        int withTop = (Integer.hashCode(top) + result) * 31;
        int withBottom = (Integer.hashCode(bottom) + withTop) * 31;
        return Integer.hashCode(right) + withBottom;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SnapShotInsets(left=").append(left)
                .append(", top=").append(top).append(", bottom=").append(bottom).append(", right=").append(right).append(')').toString();
    }

    public SnapShotInsets(int top, int bottom) {
        // Left and right are fixed at 0, so two instances differ only by top and bottom.
        left = 0;
        this.top = top;
        this.bottom = bottom;
        right = 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SnapShotInsets)) {
            return false;
        }
        SnapShotInsets insets = (SnapShotInsets) other;
        if (left != insets.left) {
            return false;
        }
        if (top != insets.top) {
            return false;
        }
        if (bottom != insets.bottom) {
            return false;
        }
        return right == insets.right;
    }

}
