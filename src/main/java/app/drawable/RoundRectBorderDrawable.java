/*
 * Draws a rounded rectangle with an optional dark fill and a gradient outline, with strokeWidth
 * and filled writable. radius, filled and the inset from strokeWidth are read on every draw. The
 * paint's stroke width and shader change only in onBoundsChange, so a new strokeWidth, colors or
 * positions reach the outline on the next bounds change. The gradient runs at right angles to the
 * diagonal from the bottom-left to the top-right corner. The first color lands on the bottom-right
 * corner and the last on the top-left.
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

import android.util.Pair;



/**
 * 圆角矩形渐变填充描边
 */
public final class RoundRectBorderDrawable extends Drawable {

    public final Paint strokePaint;
    public final Paint fillPaint;
    public final RectF rect = new RectF();
    public float strokeWidth;
    public float radius;
    public float[] positions;
    public int[] colors;
    public boolean filled;

    public RoundRectBorderDrawable() {

        // Truncated to whole pixels after dp conversion. At density 3, 4dp gives 12 and 0.5dp
        // gives 1.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().getDisplayMetrics());
        filled = true;

        // rgba(255, 255, 255, 1.0)
        // rgba(255, 255, 255, 0.0)
        colors = new int[]{
                Color.parseColor("#FFFFFF"),
                Color.TRANSPARENT
        };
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
        rect.set(
                bounds.left + halfStroke,
                bounds.top + halfStroke,
                bounds.right - halfStroke,
                bounds.bottom - halfStroke
        );

        if (filled) {
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);

        strokePaint.setStrokeWidth(strokeWidth);

        final var left = (float) bounds.left;
        final var top = (float) bounds.top;
        final var right = (float) bounds.right;
        final var bottom = (float) bounds.bottom;

        // 中心点
        final var cx = (left + right) / 2f;
        final var cy = (top + bottom) / 2f;

        // 计算渐变方向
        final var angle = Math.atan2(bottom - top, -(right - left)) + (Math.PI / 2);
        final var cos = (float) Math.cos(angle);
        final var sin = (float) Math.sin(angle);

        // 计算四个角在渐变方向上的投影范围
        float min = Float.MAX_VALUE;
        float max = Float.MIN_VALUE;
        final Pair<Float, Float>[] pairs = new Pair[4];
        pairs[0] = new Pair<>(left, top);
        pairs[1] = new Pair<>(right, top);
        pairs[2] = new Pair<>(left, bottom);
        pairs[3] = new Pair<>(right, bottom);
        for (int i = 0; i < pairs.length; i++) {
            final var p = pairs[i];
            final float x = p.first;
            // Projects each corner, relative to the center, onto that direction. For 200x100, the
            // top-left corner gives about 89.4, the bottom-right about -89.4 and the other two 0,
            // so min and max come from opposite corners.
            final float projection = (p.second - cy) * sin + (x - cx) * cos;
            min = Math.min(min, projection);
            max = Math.max(max, projection);
        }

        // The endpoints are the center moved by min and max along the direction. In the example
        // they are (140, 130) and (60, -30), both outside the bounds. The gradient lines through
        // them pass through the bottom-right and top-left corners, so positions 0 and 1 fall on
        // those corners and the other two corners sit at 0.5.
        final var coordinates = new float[]{
                min * cos + cx,
                min * sin + cy,
                cos * max + cx,
                max * sin + cy
        };

        final var gradient = new LinearGradient(
                coordinates[0],  // x0
                coordinates[1],  // y0
                coordinates[2],  // x1
                coordinates[3],  // y1
                colors,
                positions,
                Shader.TileMode.CLAMP
        );

        strokePaint.setShader(gradient);
    }

    @Override
    public void setAlpha(int alpha) {
        // The fill keeps 8% of the given alpha, so 128 gives 10.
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
