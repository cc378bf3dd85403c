/*
 * Text view that draws an outline behind its text. onDraw first paints the current layout with a
 * stroke style in strokeColor and strokeWidth, then restores the paint and lets the normal fill
 * draw on top. Both values come from the strokeTvColor and strokeTvWidth attributes or the
 * setters.
 */
package com.sellafen.slytherin.biz_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellafen.slytherin.biz_common.R;

/**
 * 在布局中使用
 * <declare-styleable name="StrokeTextView">
 *         <attr name="strokeTvWidth" format="dimension" />//描边宽度
 *         <attr name="strokeTvColor" format="color" />//描边颜色
 * </declare-styleable>
 */
public final class StrokeTextView extends AppCompatTextView {

    public int strokeColor;
    public float strokeWidth;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Defaults are a transparent color and zero width, so without attributes the stroke pass
        // is invisible.
        strokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeTvColor, Color.parseColor("#00000000"));
        strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_strokeTvWidth, 0);
        typedArray.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        //描边
        Paint paint = getLayout().getPaint();
        // The layout's own paint is borrowed, so its color and style are saved to be restored
        // before the fill pass.
        int currentTextColor = paint.getColor();
        Paint.Style currentStyle = paint.getStyle();
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        // Layout.draw starts at the origin, so the canvas is shifted by the padding to line the
        // outline up with the text that super draws.
        canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
        paint.setColor(currentTextColor);
        // Stroke width is set to 0 for the fill pass that super then draws over the outline.
        paint.setStrokeWidth(0);
        paint.setStyle(currentStyle);

        //其它
        super.onDraw(canvas);
    }

    /**
     * Each setter stores the value and invalidates, so the next onDraw uses it.
     */
    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }
}
