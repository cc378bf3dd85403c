/*
 * A LinearLayoutCompat that draws inside a CornerHandler, in the same way as the other corner
 * layouts. Its constructor reads the four CornerLayout radius attributes, converts them to pixels
 * and hands them to the handler in one call. After that, each draw passes the canvas and the
 * current size to beforeDraw, lets the layout draw itself and its children, then calls afterDraw.
 */
package com.ixrara.slytherin.core.widget.cornor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixrara.slytherin.core.R;

import cornerhandler.CornerHandler;

import kotlin.Lazy;
import kotlin.LazyKt;


public class CornerLinearLayout extends LinearLayoutCompat {

    /**
     * Default for missing radius attributes, and also the defStyleAttr used by the two-argument
     * constructor.
     */
    public final static int defaultValue = 0;
    /**
     * Lazily built, but the constructor touches it straight away through setRadii.
     */
    public final Lazy cornerHandler$delegate = LazyKt.lazy(CornerHandler::new);

    public CornerLinearLayout(Context context) {
        this(context, null);
    }

    public CornerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, defaultValue);
    }

    public CornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null from the one-argument constructor, so each radius then reads as 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout);

        // Dimension values come back in pixels, for example 4dp at density 3 gives 12.0.
        final float topLeft = ta.getDimension(R.styleable.CornerLayout_top_left_radius, defaultValue);
        final float topRight = ta.getDimension(R.styleable.CornerLayout_top_right_radius, defaultValue);
        final float bottomLeft = ta.getDimension(R.styleable.CornerLayout_bottom_left_radius, defaultValue);
        final float bottomRight = ta.getDimension(R.styleable.CornerLayout_bottom_right_radius, defaultValue);

        getCornerHandler().setRadii(topLeft, topRight, bottomLeft, bottomRight);

        // The TypedArray is returned to the pool here and must not be read afterwards.
        ta.recycle();
    }

    private final CornerHandler getCornerHandler() {
        return (CornerHandler) cornerHandler$delegate.getValue();
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Size is taken at draw time rather than at construction, because the view has no size yet
        // while it is being constructed.
        getCornerHandler().beforeDraw(canvas, getWidth(), getHeight());
        super.draw(canvas);
        getCornerHandler().afterDraw(canvas);
    }

}
