/*
 * A RelativeLayout whose drawing passes through a CornerHandler. It reads four corner radii from
 * the CornerLayout attributes once, in the constructor, and passes them on. Every draw is then
 * split into beforeDraw with the canvas and the current size, the normal layout drawing, and
 * afterDraw. All changes to corner behaviour depend on that fixed order of calls.
 */
package com.ixrara.slytherin.core.widget.cornor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixrara.slytherin.core.R;

import cornerhandler.CornerHandler;

import kotlin.Lazy;
import kotlin.LazyKt;


public class CornerRelativeLayout extends RelativeLayout {

    /**
     * Zero is the fallback radius and also the default style attribute.
     */
    public final static int defaultValue = 0;

    /**
     * Built on first access. The constructor is that first access.
     */
    public final Lazy cornerHandler$delegate = LazyKt.lazy(CornerHandler::new);

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, defaultValue);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With null attrs, as the one-argument constructor gives, all four radii read as 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout);

        // Converted to pixels: 10dp at density 2.5 gives 25.0.
        final float topLeft = ta.getDimension(R.styleable.CornerLayout_top_left_radius, defaultValue);
        final float topRight = ta.getDimension(R.styleable.CornerLayout_top_right_radius, defaultValue);
        final float bottomLeft = ta.getDimension(R.styleable.CornerLayout_bottom_left_radius, defaultValue);
        final float bottomRight = ta.getDimension(R.styleable.CornerLayout_bottom_right_radius, defaultValue);

        getCornerHandler().setRadii(topLeft, topRight, bottomLeft, bottomRight);

        ta.recycle();
    }

    private final CornerHandler getCornerHandler() {
        return (CornerHandler) cornerHandler$delegate.getValue();
    }

    @Override
    public final void draw(final Canvas canvas) {
        // beforeDraw must come before super.draw and afterDraw after it, so everything the layout
        // and its children paint falls between the two handler calls.
        getCornerHandler().beforeDraw(canvas, getWidth(), getHeight());
        super.draw(canvas);
        getCornerHandler().afterDraw(canvas);
    }

}
