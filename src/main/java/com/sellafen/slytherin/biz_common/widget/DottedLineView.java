/*
 * Draws one horizontal row of anti-aliased, filled gray dots through the vertical middle of the
 * view, with dot radius and gap fixed at construction.
 */
package com.sellafen.slytherin.biz_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class DottedLineView extends View {
    public final Paint paint;
    public final float dotRadius;
    public final float dotSpacing;

    public DottedLineView(Context context) {
        this(context,null);
    }

    public DottedLineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Radius and spacing are raw pixel values and are not scaled by screen density.
     */
    public DottedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        dotRadius = 6;
        dotSpacing = 30;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制虚线
        float startX = dotRadius;
        float endX = getWidth();
        float startY = getHeight() / 2f;

        // Each step moves one dot diameter plus the gap. With radius 6 and spacing 30 the centers
        // fall at 6, 48, 90 and so on, and the loop stops once x reaches the width, so a 100-pixel
        // view draws three dots.
        for (float x = startX; x < endX; x += dotRadius * 2 + dotSpacing) {
            canvas.drawCircle(x, startY, dotRadius, paint);
        }
    }
}
