/*
 * Base for spinner drawables that owns one antialiased fill Paint, grey by default, and routes
 * color, alpha and color-filter changes to it for subclasses to draw with.
 */
package ui.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public abstract class SpinnerDrawableBase extends Drawable
{
    public final Paint paint = new Paint();

    public SpinnerDrawableBase() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    public final void setPaintColor(final int color) {
        paint.setColor(color);
    }

    @Deprecated
    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, so the drawable is reported as partly transparent.
        return -3;
    }

    @Override
    public final void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
