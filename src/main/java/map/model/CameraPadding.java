package map.model;

/**
 * Pixel insets kept clear when the camera fits bounds, in the order left, right, top, bottom.
 */
public final class CameraPadding {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public CameraPadding(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
