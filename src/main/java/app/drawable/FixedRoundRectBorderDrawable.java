/*
 * Draws a rounded rectangle with a fixed radius and stroke width: an optional dark fill with a
 * gradient outline on top. The outline gradient runs diagonally from the top-left to the
 * bottom-right corner of the bounds. That gradient is built, together with the stroke width, only
 * in onBoundsChange, so colors or positions changed afterwards show only after the next bounds
 * change. draw insets the rectangle by half the stroke so the whole outline stays inside the
 * bounds.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


/**
 * 描边/填充
 */
public final class FixedRoundRectBorderDrawable extends Drawable {

    public final Paint strokePaint;
    public final Paint fillPaint;
    public final RectF rect = new RectF();
    public final float strokeWidth;
    public float radius;
    public float[] positions;
    public int[] colors;
    public final boolean filled;

    public FixedRoundRectBorderDrawable() {

        // Both sizes are converted from dp and truncated to whole pixels. At density 2, 4dp gives
        // 8 and 0.5dp gives 1. At density 1, 0.5dp truncates to 0.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().getDisplayMetrics());
        filled = true;

        // rgba(255, 255, 255, 0.1)
        // rgba(255, 255, 255, 0.0)
        colors = new int[]{
                Color.parseColor("#1AFFFFFF"),
                Color.TRANSPARENT
        };
        // Null positions spread the two colors evenly along the diagonal.
        positions = null;

        // 创建描边画笔
        final var strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint = strokePaint;

        // 创建填充画笔
        final var fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#1E1E1E"));
        fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint = fillPaint;

    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // 获取边界矩形
        final var bounds = getBounds();

        // 调整绘制区域，避免描边被裁剪
        float halfStroke = strokeWidth / 2f;
        // Example: a stroke of 2 and bounds 0..100 give a rectangle of 1..99, whose stroke covers
        // exactly 0..100.
        rect.set(
                bounds.left + halfStroke,
                bounds.top + halfStroke,
                bounds.right - halfStroke,
                bounds.bottom - halfStroke
        );

        if (filled) {
            // The fill is drawn first so that the outline lies over its edge.
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);

        strokePaint.setStrokeWidth(strokeWidth);
        final var gradient = new LinearGradient(
                bounds.left,
                bounds.top,
                bounds.right,
                bounds.bottom,
                colors,
                positions,
                Shader.TileMode.CLAMP
        );
        strokePaint.setShader(gradient);
    }

    @Override
    public void setAlpha(int alpha) {
        // The fill keeps 8% of the given alpha, so 255 gives 20. This replaces the alpha of the
        // fill color itself.
        fillPaint.setAlpha((int) (alpha * 0.08F));
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
