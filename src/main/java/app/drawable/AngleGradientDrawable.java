/*
 * Fills its bounds with a linear gradient whose direction is given by angle in degrees. Colors and
 * positions come from the constructor default or from the static setGradient, which validates them
 * and sets dirty. draw rebuilds the LinearGradient shader only while dirty is true, so one shader
 * is reused across frames. onBoundsChange also sets dirty, because the gradient endpoints depend
 * on the bounds' center and diagonal.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AngleGradientDrawable extends Drawable {

    /**
     * Shared by every draw. It holds the last shader built, and setAlpha and setColorFilter write
     * straight into it.
     */
    public final Paint paint;
    public int[] colors;
    public float[] positions;
    public float angle;
    /**
     * Set whenever colors, positions or bounds change. A new angle only shows once dirty is also
     * set, because draw reads angle only while it rebuilds the shader.
     */
    public boolean dirty;

    public AngleGradientDrawable() {
        final var paint = new Paint();
        paint.setAntiAlias(true);
        this.paint = paint;

        // default gradient
        colors = new int[]{
                Color.WHITE,
                Color.WHITE
        };
        // Null positions make LinearGradient spread the colors evenly, so the default is a flat
        // white fill.
        positions = null;
        angle = 0f;

        dirty = true;
    }

    public static void setGradient(AngleGradientDrawable drawable, int[] colors, float[] positions) {
        // Rejects fewer than two colors. positions is dereferenced, so unlike the constructor
        // default it cannot be null here, and every entry must lie in [0, 1].
        if (!(colors.length >= 2)) {
            throw new IllegalArgumentException("至少需要 2 个颜色".toString());
        }
        if (!(positions.length == colors.length)) {
            throw new IllegalArgumentException("位置数量必须与颜色数量一致".toString());
        }
        for (var offset : positions) {
            if (!(0f <= offset && offset <= 1f)) {
                throw new IllegalArgumentException("位置值必须在 [0, 1] 范围内".toString());
            }
        }
        drawable.colors = colors;
        // The angle is reset to 0, so a gradient set here runs horizontally, left to right, until
        // angle is changed again.
        drawable.angle = 0f;
        drawable.positions = positions;
        drawable.dirty = true;
        // Requests a redraw so that the next draw rebuilds the shader.
        drawable.invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final var bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }

        if (dirty) {

            final var radian = Math.toRadians(angle);

            final var originX = bounds.exactCenterX();
            final var originY = bounds.exactCenterY();

            // The gradient line spans the bounds' diagonal at every angle. Example: 300x400 bounds
            // give a diagonal of 500. At angle 0 the line runs from centerX-250 to centerX+250 at
            // centerY. At 90 it runs from top to bottom, because y grows downward.
            final var visibleDiameter = (float) Math.sqrt(
                    (
                            (bounds.width() * bounds.width()) +
                                    (bounds.height() * bounds.height())
                    )
            );

            final var offsetX = visibleDiameter * Math.cos(radian) / 2;
            final var offsetY = visibleDiameter * Math.sin(radian) / 2;

            paint.setShader(new LinearGradient(
                    originX - (float) offsetX,
                    originY - (float) offsetY,
                    originX + (float) offsetX,
                    originY + (float) offsetY,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP
            ));
            dirty = false;
        }

        canvas.drawRect(bounds, paint);
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the colors or the paint alpha may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

}
