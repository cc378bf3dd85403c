package cornerhandler;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Clips a view's drawing to a rectangle with its own radius at each corner. The view calls
 * {@link #beforeDraw} before drawing its content and {@link #afterDraw} after it.
 */
public final class CornerHandler {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float[] radii = new float[8];
    private boolean hasCorners;
    private int saveCount = -1;

    /** Radii in pixels; a corner with 0 stays square. */
    public void setRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Path radii go clockwise from the top left, an x and a y value per corner.
        radii[0] = topLeft;
        radii[1] = topLeft;
        radii[2] = topRight;
        radii[3] = topRight;
        radii[4] = bottomRight;
        radii[5] = bottomRight;
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
        hasCorners = topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0;
    }

    public void beforeDraw(Canvas canvas, int width, int height) {
        saveCount = -1;
        if (!hasCorners || width <= 0 || height <= 0) {
            return;
        }
        bounds.set(0f, 0f, width, height);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        saveCount = canvas.save();
        canvas.clipPath(clipPath);
    }

    public void afterDraw(Canvas canvas) {
        // Only undoes a clip that beforeDraw applied in this frame.
        if (saveCount >= 0) {
            canvas.restoreToCount(saveCount);
            saveCount = -1;
        }
    }
}
