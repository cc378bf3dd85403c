/*
 * A ConstraintLayout whose whole drawing is wrapped by a CornerHandler. At construction it reads
 * four corner radii from the CornerLayout attributes and passes them to the handler. On each draw
 * the handler's beforeDraw gets the canvas and the current size, then the layout and its children
 * draw, then afterDraw runs on the same canvas. The radii are set only once, in the constructor.
 */
package com.ixrara.slytherin.core.widget.cornor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrara.slytherin.core.R;

import cornerhandler.CornerHandler;


import kotlin.Lazy;
import kotlin.LazyKt;

public class CornerConstraintLayout extends ConstraintLayout {

    /**
     * Serves both as the fallback for any missing radius attribute and as the default style
     * attribute passed by the two-argument constructor.
     */
    public final static int defaultValue = 0;

    /**
     * Created on the first getCornerHandler call. The constructor makes that call, so the handler
     * exists once construction finishes.
     */
    public final Lazy cornerHandler$delegate = LazyKt.lazy(CornerHandler::new);

    public CornerConstraintLayout(Context context) {
        this(context, null);
    }

    public CornerConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, defaultValue);
    }

    public CornerConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The one-argument constructor passes null attrs. In that case every radius below falls
        // back to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout);

        // getDimension converts dp or sp to pixels, so 8dp at density 2 gives 16.0.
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
        // Width and height are read on every draw, so the handler sees the latest size after a
        // resize. Calling afterDraw only after super.draw puts the children between the two calls.
        getCornerHandler().beforeDraw(canvas, getWidth(), getHeight());
        super.draw(canvas);
        getCornerHandler().afterDraw(canvas);
    }

}
