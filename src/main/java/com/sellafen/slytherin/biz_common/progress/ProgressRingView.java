/*
 * A fixed 0–100 percent ring takes its colours from resources in initPaints, which both
 * constructors call. onDraw strokes a full background circle, a clockwise arc from 12 o'clock, and
 * the percentage text centred in the view. onSizeChanged must run before the arc shows, because it
 * fills the arc's bounds.
 */
package com.sellafen.slytherin.biz_common.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sellafen.slytherin.biz_common.R;

import com.lorvodex.utils.core.DensityUtils;

public final class ProgressRingView extends View {
    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint textPaint;
    public int progress;
    public RectF arcBounds;

    public final int strokeWidth = 20; // 统一的线宽

    public ProgressRingView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        // 背景颜色
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.color_303034_a20));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        // 进度颜色
        progressPaint = new Paint();
        progressPaint.setColor(getContext().getResources().getColor(R.color.black_alpha_40));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(getContext().getResources().getColor(R.color.black_alpha_80));
        textPaint.setTextSize(DensityUtils.dpToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcBounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 盒子大小
        int width = getWidth();
        int height = getHeight();

        // 圆心
        int centerX = width / 2;
        int centerY = height / 2;

        // 半径
        int radius = (width - strokeWidth) / 2;

        // 背景圆环
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // 根据进度圆环
        float angle = (float) progress / 100 * 360;
        canvas.drawArc(arcBounds, -90, angle, false, progressPaint);

        // 百分比文字
        String text = progress + "%";
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The ascent is negative, so half of ascent plus descent is negative, and subtracting it
        // lowers the baseline until the glyphs sit vertically centred.
        float textHeight = (fontMetrics.ascent + fontMetrics.descent) / 2;
        canvas.drawText(text, centerX, centerY - textHeight, textPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half of the 20-pixel line width, so the arc inset is 10 on each side.
        int strokeWidth = this.strokeWidth / 2;
        arcBounds.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
    }

    public final void setProgress(int progress) {
        this.progress =
                (int) Math.max(0.0, Math.min(progress, 100.0)); // 确保进度在 0 到 100 之间
        invalidate(); // 重新绘制
    }
}
