/*
 * Draws one straight dashed line through the middle of its bounds, horizontal or vertical,
 * optionally colored by a gradient along the line. The dash pattern lives in the paint's path
 * effect, which updateDashEffect rebuilds from dashLength, dashGap and scale. The gradient lives
 * in the paint's shader, which updateShader rebuilds from colors, positions, orientation and
 * bounds. Writing a public field directly changes nothing until the matching update method runs,
 * and neither update method requests a redraw.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 虚线 Drawable。
 * 支持渐变、线宽、虚线长度/间隔、比例因子、水平/垂直方向。
 */
public final class DashedLineDrawable extends Drawable {

    // 虚线长度（单位：像素）
    public float dashLength = 3f;
    // 虚线间隔（单位：像素）
    public float dashGap = 3f;
    // 线宽（单位：像素）
    public float strokeWidth = 1f;
    // 渐变颜色数组
    public int[] colors;
    // 渐变颜色位置数组（0~1）
    public float[] positions;
    // 比例因子，用于整体缩放虚线长度和间隔
    public float scale = 1f;
    // 虚线方向，默认为水平
    public Orientation orientation = Orientation.HORIZONTAL;

    // 用于绘制虚线的画笔
    public final Paint paint;

    /**
     * 构造函数：创建一个虚线 Drawable，初始化画笔和虚线效果
     */
    public DashedLineDrawable() {
        // Field initializers have already run, so the paint starts with stroke width 1 and the 3/3
        // dash pattern at scale 1.
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE); // 设置为描边模式
        paint.setAntiAlias(true); // 开启抗锯齿，提升绘制质量
        // Round caps add half the stroke width to each end of every dash. With dash 3, gap 3 and
        // stroke 1, the visible dash is about 4 pixels and the gap about 2.
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置线头为圆角
        updateDashEffect(); // 初始化虚线效果
    }

    /**
     * 设置渐变颜色和位置，并刷新渐变着色器
     *
     * @param positions 颜色在渐变中的位置数组（0~1）
     * @param colors    渐变颜色数组
     */
    public final void setGradient(float[] positions, int[] colors) {
        // The arrays are kept by reference. If the bounds are still empty, updateShader returns
        // early and onBoundsChange builds the shader later.
        this.colors = colors;
        this.positions = positions;
        updateShader();
        invalidateSelf();
    }

    /**
     * 设置线宽，并刷新画笔
     *
     * @param strokeWidth 线宽（像素）
     */
    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    /**
     * 更新虚线效果（受比例因子影响），刷新画笔的路径效果
     */
    public final void updateDashEffect() {
        // Both intervals are multiplied by scale. Dash 3, gap 3 and scale 2 give [6, 6] with phase
        // 0, so the pattern starts with a dash at the line's start.
        float[] intervals = new float[]{this.dashLength * scale, dashGap * scale};
        DashPathEffect dash = new DashPathEffect(intervals, 0);
        paint.setPathEffect(dash);
    }

    /**
     * 更新线性渐变着色器，根据颜色数组和位置数组刷新画笔着色器。
     * 1. 颜色数组和位置数组非空且长度一致
     * 2. Drawable 的边界宽度和高度大于 0
     * 3. colors.length == positions.length
     * 4. bounds.width() > 0
     * 5. bounds.height() > 0
     */
    public final void updateShader() {
        // 获取当前颜色数组引用
        int[] colors = this.colors;
        // 获取当前位置数组引用
        float[] positions = this.positions;
        // 获取当前 Drawable 的边界矩形
        Rect bounds = getBounds();
        // 如果颜色或位置数组为空，直接返回
        if (colors == null || positions == null) {
            // Null colors or positions leave any earlier shader on the paint. If no shader was
            // ever set, the line uses the paint's own color.
            return;
        }
        // 检查颜色数组和位置数组长度是否一致以及边界宽高是否有效
        if (colors.length != positions.length || bounds.width() <= 0 || bounds.height() <= 0) {
            // LinearGradient needs one position per color. Both sides of the bounds must be
            // positive, even though each orientation uses only one of them.
            return;
        }

        Shader shader = null;
        switch (orientation) {
            case HORIZONTAL:
                // 构造水平线性渐变着色器
                shader = new LinearGradient(
                        bounds.left, 0f,
                        bounds.right, 0f,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP
                );
                break;
            case VERTICAL:
                // 构造垂直方向线性渐变着色器
                shader = new LinearGradient(
                        0f, bounds.top,
                        0f, bounds.bottom,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP
                );
                break;
        }
        // 将渐变着色器应用到画笔
        paint.setShader(shader);
    }

    /**
     * 绘制虚线到 Canvas。直接用 drawLine 绘制，路径效果由 Paint 自动处理。
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }

        // 直接绘制直线，虚线效果由 Paint 的 PathEffect 生效
        switch (orientation) {
            case HORIZONTAL:
                // 水平虚线，Y 轴居中
                final float y = bounds.exactCenterY();
                // The line sits on the bounds' middle, so half the stroke lies on each side of it.
                canvas.drawLine(bounds.left, y, bounds.right, y, paint);
                break;
            case VERTICAL:
                // 垂直虚线，X 轴居中
                final float x = bounds.exactCenterX();
                canvas.drawLine(x, bounds.top, x, bounds.bottom, paint);
                break;
        }
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // Rebuilds the shader for the new size so the gradient keeps spanning the whole line. A
        // change of orientation also needs an explicit updateShader call.
        if (colors != null && positions != null) {
            updateShader();
        }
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
        // Translucent because dashes leave gaps and the colors may carry alpha.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 虚线方向枚举
     */
    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
