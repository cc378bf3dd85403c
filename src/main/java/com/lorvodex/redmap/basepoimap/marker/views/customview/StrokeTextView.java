/*
 * Draws text twice to outline it: first a white 2 px stroke with a separate paint built on first
 * use, then the normal TextView text on top through super.onDraw. The stroke paint's text size is
 * kept equal to the view's text size in three places: the constructor when the view is
 * single-line, onMeasure and setTextSize. onDraw shortens single-line text that does not fit
 * inside the padding and picks an x start from the text alignment, so the outline sits under the
 * glyphs that super draws.
 */
package com.lorvodex.redmap.basepoimap.marker.views.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 描边文本View
 */
public final class StrokeTextView extends TextView {
    public static final int DEFAULT_STROKE_MODE = 0;

    /**
     * Builds the stroke paint on the first getValue call. The typeface is copied from the view
     * only at that moment.
     */
    public final Lazy strokePaintHolder;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaintHolder = LazyKt.lazy(() -> {
            // A white outline of 2 px around the glyphs, in this view's typeface.
            TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2.0f);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setTypeface(getTypeface());
            return strokePaint;
        });
        if (getMaxLines() == 1) {
            getStrokePaint().setTextSize(getTextSize());
        }
    }

    private final TextPaint getStrokePaint() {
        return ((TextPaint) strokePaintHolder.getValue());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        String textContent = getText().toString();
        // The width left after horizontal padding; e.g. width 200 with padding 10 and 10 gives 180
        // px.
        int fillSpace = (getWidth() - getPaddingLeft()) - getPaddingRight();
        float textLength = getStrokePaint().measureText(textContent);
        // 如果是单行，并且超出了可用宽度，截断显示
        if ((getMaxLines() == 1) && (textLength > fillSpace)) {
            // Shortened with the stroke paint, so the cut point comes from the outline paint's own
            // text metrics.
            textContent = TextUtils.ellipsize(textContent, getStrokePaint(), fillSpace, TextUtils.TruncateAt.END).toString();
            // Measured again so the x position below uses the width of the shortened string.
            textLength = getStrokePaint().measureText(textContent);
        }
        int gravity = getTextAlignment();
        float baseX;
        switch (gravity) {
            // 4 is View.TEXT_ALIGNMENT_CENTER: centred on the full width with padding ignored;
            // e.g. width 200 and text 80 give x 60.
            case 4:
                baseX = (getWidth() - textLength) / 2;
                break;
            // 6 is View.TEXT_ALIGNMENT_VIEW_END: the text ends at the right padding; e.g. width
            // 200, text 80 and padding 10 give x 110.
            case 6:
                baseX = getWidth() - textLength - getPaddingRight();
                break;
            default:
                // Gravity alignment with horizontally centred gravity centres inside the padding;
                // every other alignment starts at the left padding.
                if (gravity == View.TEXT_ALIGNMENT_GRAVITY
                        && (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                    baseX = getPaddingLeft() + (fillSpace - textLength) / 2;
                } else {
                    baseX = 0 + getPaddingLeft();
                }
                break;
        }
        // Uses TextView's own baseline so the outline lines up vertically with the fill text.
        int baseY = getBaseline();
        canvas.drawText(textContent, baseX, baseY, getStrokePaint());
        // Drawn after the stroke so the normal text covers the inner half of the outline.
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-synced after every measure so a text size set by any means reaches the stroke paint
        // before drawing.
        getStrokePaint().setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // setTextSize(float) takes sp, but getTextSize returns pixels, so the stroke paint
        // receives the converted pixel size.
        getStrokePaint().setTextSize(getTextSize());
    }
}
