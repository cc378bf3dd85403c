/*
 * Immutable value for where a popup menu anchors on screen: a horizontal text centre, the top and
 * bottom of a line, and whether to show above it. Equality, hashing and text form cover all four
 * fields, so two anchors built from the same numbers compare equal and can be used as the same map
 * key.
 */
package app.selection;


public final class MenuScreenAnchor {
    public final float textCenterX;
    public final float lineTopY;
    public final float lineBottomY;
    public final boolean showOnTop;

    public MenuScreenAnchor(float textCenterX, float lineTopY, float lineBottomY, boolean showOnTop) {
        this.textCenterX = textCenterX;
        this.lineTopY = lineTopY;
        this.lineBottomY = lineBottomY;
        this.showOnTop = showOnTop;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order centre, top, bottom, flag, multiplying by 31 before each
        // next field is added: ((cx * 31 + top) * 31 + bottom) * 31 + flag.
        int hash = Float.hashCode(textCenterX) * 31;
        int withTop = (hash + Float.hashCode(lineTopY)) * 31;
        int withBottom = (withTop + Float.hashCode(lineBottomY)) * 31;
        return Boolean.hashCode(showOnTop) + withBottom;
    }

    @Override
    public final String toString() {
        return new StringBuilder("MenuScreenAnchor(textCenterX=").append(textCenterX)
                .append(", lineTopY=").append(lineTopY)
                .append(", lineBottomY=").append(lineBottomY).append(", showOnTop=").append(showOnTop).append(')').toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuScreenAnchor)) {
            return false;
        }
        MenuScreenAnchor anchor = (MenuScreenAnchor) other;
        // Float.compare rather than == means NaN matches NaN and 0.0f differs from -0.0f, which
        // keeps equals in step with Float.hashCode.
        if (Float.compare(textCenterX, anchor.textCenterX) != 0) {
            return false;
        }
        if (Float.compare(lineTopY, anchor.lineTopY) != 0) {
            return false;
        }
        if (Float.compare(lineBottomY, anchor.lineBottomY) != 0) {
            return false;
        }
        return showOnTop == anchor.showOnTop;
    }
}
