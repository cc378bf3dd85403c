/*
 * Immutable set of map UI flags plus a logo margin. Only the mask constructor assigns fields. Zoom
 * controls, tilt, scale controls and rotate gestures are always false. Zoom gestures, scroll
 * gestures, scale-by-center and the logo margin come from the arguments and mask bits. equals,
 * hashCode and toString all cover the same eight fields in the same order.
 */
package map.model;

public final class XYUISettings {
    public final boolean isScaleControlsEnabled;
    public final boolean isGestureScaleByMapCenter;
    public final boolean isRotateGesturesEnabled;
    public final boolean isTiltGesturesEnabled;
    public final boolean isZoomGesturesEnabled;
    public final boolean isZoomControlsEnabled;
    public final boolean isScrollGesturesEnabled;
    public final int logoBottomMargin;

    public XYUISettings() {
        // 255 sets every bit read below, so the defaults are a -2000 margin, zoom and scroll
        // gestures on, and scale-by-center on; the two false arguments are overridden.
        this(false, false, 255);
    }

    // Bits in mask select default values for the corresponding settings
    public XYUISettings(boolean zoomGesturesEnabled, boolean scrollGesturesEnabled, int mask) {
        // Only bits 2, 4, 64 and 128 are read; bits 1, 8, 16 and 32 have no effect. Example: mask
        // 6 gives margin -2000 and zoom gestures true, leaves scale-by-center false and takes
        // scroll gestures from the argument.
        int margin = (mask & 2) != 0 ? -2000 : 0;
        // A set bit forces the flag on and wins even when the argument is false; a clear bit uses
        // the caller's value.
        boolean zoomGestures = (mask & 4) != 0 ? true : zoomGesturesEnabled;
        // Unlike the other bits, there is no argument here: a clear bit means false.
        boolean gestureScaleByMapCenter = (mask & 64) != 0;
        boolean scrollGestures = (mask & 128) != 0 ? true : scrollGesturesEnabled;
        // These four flags have no argument or bit, so every instance has them false and they
        // never differ in equals.
        this.isZoomControlsEnabled = false;
        this.logoBottomMargin = margin;
        this.isZoomGesturesEnabled = zoomGestures;
        this.isTiltGesturesEnabled = false;
        this.isScaleControlsEnabled = false;
        this.isRotateGesturesEnabled = false;
        this.isGestureScaleByMapCenter = gestureScaleByMapCenter;
        this.isScrollGesturesEnabled = scrollGestures;
    }

    @Override
    public int hashCode() {
        // Fields are folded with factor 31 in the same order equals compares them.
        return (((((((((((((Boolean.hashCode(this.isZoomControlsEnabled) * 31) + Integer.hashCode(this.logoBottomMargin)) * 31) + Boolean.hashCode(this.isZoomGesturesEnabled)) * 31) + Boolean.hashCode(this.isTiltGesturesEnabled)) * 31) + Boolean.hashCode(this.isScaleControlsEnabled)) * 31) + Boolean.hashCode(this.isRotateGesturesEnabled)) * 31) + Boolean.hashCode(this.isGestureScaleByMapCenter)) * 31) + Boolean.hashCode(this.isScrollGesturesEnabled);
    }

    @Override
    public String toString() {
        boolean zoomControlsEnabled = this.isZoomControlsEnabled;
        int bottomMargin = this.logoBottomMargin;
        boolean zoomGesturesEnabled = this.isZoomGesturesEnabled;
        boolean tiltGesturesEnabled = this.isTiltGesturesEnabled;
        boolean scaleControlsEnabled = this.isScaleControlsEnabled;
        boolean rotateGesturesEnabled = this.isRotateGesturesEnabled;
        boolean gestureScaleByMapCenter = this.isGestureScaleByMapCenter;
        boolean scrollGesturesEnabled = this.isScrollGesturesEnabled;
        StringBuilder sb = new StringBuilder();
        sb.append("XYUISettings(isZoomControlsEnabled=");
        sb.append(zoomControlsEnabled);
        sb.append(", logoBottomMargin=");
        sb.append(bottomMargin);
        sb.append(", isZoomGesturesEnabled=");
        sb.append(zoomGesturesEnabled);
        sb.append(", isTiltGesturesEnabled=");
        sb.append(tiltGesturesEnabled);
        sb.append(", isScaleControlsEnabled=");
        sb.append(scaleControlsEnabled);
        sb.append(", isRotateGesturesEnabled=");
        sb.append(rotateGesturesEnabled);
        sb.append(", isGestureScaleByMapCenter=");
        sb.append(gestureScaleByMapCenter);
        sb.append(", isScrollGesturesEnabled=");
        sb.append(scrollGesturesEnabled);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XYUISettings)) {
            return false;
        }
        XYUISettings xYUISettings = (XYUISettings) obj;
        if (this.isZoomControlsEnabled != xYUISettings.isZoomControlsEnabled) {
            return false;
        }
        if (this.logoBottomMargin != xYUISettings.logoBottomMargin) {
            return false;
        }
        if (this.isZoomGesturesEnabled != xYUISettings.isZoomGesturesEnabled) {
            return false;
        }
        if (this.isTiltGesturesEnabled != xYUISettings.isTiltGesturesEnabled) {
            return false;
        }
        if (this.isScaleControlsEnabled != xYUISettings.isScaleControlsEnabled) {
            return false;
        }
        if (this.isRotateGesturesEnabled != xYUISettings.isRotateGesturesEnabled) {
            return false;
        }
        if (this.isGestureScaleByMapCenter != xYUISettings.isGestureScaleByMapCenter) {
            return false;
        }
        return this.isScrollGesturesEnabled == xYUISettings.isScrollGesturesEnabled;
    }
}
