/*
 * Two ring-shaped progress views draw a full background ring and then a progress arc over it,
 * using an oval rectangle recomputed in onSizeChanged. This view reads its colours, stroke width
 * and range from XML attributes in the constructor and builds its Paint objects once from them.
 * onDraw turns progress out of maxProgress into a sweep angle that starts at the bottom, then
 * fills a small circle at the centre. setProgress clamps the value and requests a redraw.
 */
package com.sellafen.slytherin.biz_common.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sellafen.slytherin.biz_common.R;

import kotlin.ranges.RangesKt;

import com.lorvodex.utils.core.DensityUtils;

public final class CircularProgressBar extends View {
    /**
     * 圆环全长值
     */
    public int maxProgress;
    /**
     * 当前进度
     */
    public int progress;
    /**
     * 圆环的背景颜色
     */
    public int circleBackgroundColor;
    /**
     * 进度条颜色
     */
    public int progressColor;
    /**
     * 圆环粗细
     */
    public int circleWidth;
    /**
     * 内圆颜色
     */
    public int centerCircleColor;
    /**
     * 勾选标记颜色
     */
    public int checkMarkColor;

    /**
     * The paints copy the colour and width fields only in the constructor, so later writes to
     * those public fields do not change what is drawn.
     */
    public final Paint backgroundPaint = new Paint();
    public final Paint progressPaint = new Paint();
    public final Paint centerPaint = new Paint();
    /**
     * The oval that both arcs use; it stays empty until the first onSizeChanged, so nothing
     * visible is drawn before layout.
     */
    public final RectF arcBounds = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are assigned first and then overwritten from the XML attributes when they are
     * present, with the same values repeated as fallbacks.
     */
    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint checkMarkPaint = new Paint();
        maxProgress = 100;
        circleBackgroundColor = Color.GRAY;
        progressColor = Color.GREEN;
        circleWidth = 20;
        centerCircleColor = Color.WHITE;
        checkMarkColor = Color.GREEN;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0);
            try {
                maxProgress = typedArray.getInt(R.styleable.CircularProgressBar_maxProgress, 100);
                // This value is not clamped, unlike values passed through setProgress.
                progress = typedArray.getInt(R.styleable.CircularProgressBar_progress, 0);
                circleBackgroundColor = typedArray.getColor(R.styleable.CircularProgressBar_circleBackgroundColor, Color.GRAY);
                progressColor = typedArray.getColor(R.styleable.CircularProgressBar_progressColor, Color.GREEN);
                circleWidth = typedArray.getDimensionPixelSize(R.styleable.CircularProgressBar_circleWidth, 20);
                centerCircleColor = typedArray.getColor(R.styleable.CircularProgressBar_centerCircleColor, Color.WHITE);
                checkMarkColor = typedArray.getColor(R.styleable.CircularProgressBar_checkMarkColor, Color.GREEN);
            } finally {
                // The TypedArray must be recycled even if a read throws, which is why recycle sits
                // in finally.
                typedArray.recycle();
            }
        }

        // 初始化环绘制画笔
        // 背景圆环画笔
        backgroundPaint.setColor(circleBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(circleWidth);
        backgroundPaint.setAntiAlias(true);
        // 进度圆环画笔
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(circleWidth);
        // The round cap rounds both ends of the progress arc, so each end reaches about half a
        // stroke width beyond its exact angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        // 白色圆画笔
        centerPaint.setColor(centerCircleColor);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);
        // 勾选 " √ " 标志画笔
        checkMarkPaint.setColor(checkMarkColor);
        checkMarkPaint.setStyle(Paint.Style.STROKE);
        checkMarkPaint.setStrokeWidth(10);
        checkMarkPaint.setAntiAlias(true);
        checkMarkPaint.setStrokeCap(Paint.Cap.ROUND);

    }


    @Override
    @SuppressLint("DrawAllocation")
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景圆环
        canvas.drawArc(arcBounds, 0f, 360f,
                false, backgroundPaint);

        // 绘制进度圆环
        float sweepAngle = (float) progress * 360f / (float) maxProgress;
        // Android measures angles clockwise from 3 o'clock, so a start of 90 places the start of
        // the arc at 6 o'clock.
        canvas.drawArc(arcBounds, 90f, sweepAngle, false, progressPaint);
        // 绘制内部白色背景圆
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // The filled circle uses the view's true centre and the radius returned by
        // DensityUtils.dpToPx(11), whatever the ring size.
        canvas.drawCircle(centerX, centerY, DensityUtils.dpToPx(11), centerPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 考虑到圆环的宽度，避免绘制超出边界
        int strokeWidth = circleWidth / 2;
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // whole ring inside the view: width 20 in a 200x200 view gives bounds 10 to 190.
        arcBounds.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
    }

    public final void setProgress(int value) {
        // x<lower——>lower x>upper——>upper lower<x<upper——>x
        progress = RangesKt.coerceIn(value, 0, maxProgress);
        invalidate();
    }
}
