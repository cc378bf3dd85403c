/*
 * Draws a downward-pointing arrow that fills its bounds, with the path cached and rebuilt only
 * when the size changes.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import ui.spinner.SpinnerDrawableBase;

public final class BubbleArrowDrawable extends SpinnerDrawableBase {

    public int cachedWidth = 0;
    public int cachedHeight = 0;

    public final Path path = new Path();

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // The arrow path is only rebuilt when the bounds change size
        if (this.cachedWidth != width || this.cachedHeight != height) {
            // The shaft width is 30/225 of the width with integer division: 225 gives 30 and 100
            // gives 13. f2 and f3 multiply and divide it by √2/2 for the 45° head edges; with 30,
            // f2 ≈ 21.2 and f3 ≈ 42.4.
            int arrowHeight = (width * 30) / 225;
            this.path.reset();
            float f2 = arrowHeight * 0.70710677f;
            float f3 = arrowHeight / 0.70710677f;
            // The path starts at the tip at bottom center, goes to the left middle edge and in
            // along the head, climbs the shaft's left side to the top, crosses it, and mirrors the
            // same steps down the right side.
            this.path.moveTo(width / 2.0f, height);
            this.path.lineTo(0.0f, height / 2.0f);
            this.path.lineTo(f2, (height / 2.0f) - f2);
            this.path.lineTo((width / 2.0f) - (arrowHeight / 2.0f), (height - f3) - (arrowHeight / 2.0f));
            this.path.lineTo((width / 2.0f) - (arrowHeight / 2.0f), 0.0f);
            this.path.lineTo((width / 2.0f) + (arrowHeight / 2.0f), 0.0f);
            this.path.lineTo((width / 2.0f) + (arrowHeight / 2.0f), (height - f3) - (arrowHeight / 2.0f));
            this.path.lineTo(width - f2, (height / 2.0f) - f2);
            this.path.lineTo(width, height / 2.0f);
            this.path.close();
            this.cachedWidth = width;
            this.cachedHeight = height;
        }
        // paint is inherited from the base drawable.
        canvas.drawPath(this.path, paint);
    }
}
