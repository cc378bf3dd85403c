/*
 * Clips a FrameLayout's drawing to rounded corners with an optional stroke, with the work done by
 * a RoundHelper bound to this view at construction. draw renders the children into a saved layer
 * and hands the canvas to the helper afterwards. onSizeChanged and every setter pass the current
 * size to the helper's onSizeChanged so its shapes follow the new values, and each setter then
 * invalidates the helper's view to redraw.
 */
package com.dorbevo.sigma.album.select.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import round.RoundHelper;

public final class RoundFrameLayout extends FrameLayout {

    public final RoundHelper roundHelper = new RoundHelper();

    public RoundFrameLayout(Context context) {
        // Both short constructors pass -1 as defStyleAttr to the full one, so the helper is set up
        // on one path.
        this(context, null, -1);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binds the helper to this view and its attributes; the setters later invalidate the view
        // it stores.
        roundHelper.init(context, attrs, this);
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // Uses the helper's extended bounds only when it asks for them and the SDK is above
            // 28, else its normal layer; 31 is Canvas.ALL_SAVE_FLAG.
            canvas.saveLayer(roundHelper.useExtendedLayer && Build.VERSION.SDK_INT > 28 ? roundHelper.extendedLayer : roundHelper.layer, null, 31);
            super.draw(canvas);
            // Runs after the children are drawn so the helper works on the finished layer with the
            // current drawable state.
            roundHelper.afterDraw(canvas, getDrawableState());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Gives the helper the new size so its shapes match the view's bounds.
        roundHelper.onSizeChanged(w, h);
    }

    /**
     * 设置圆角大小，单位 dp
     */
    public void setRadius(float dimension) {
        // Uses the system display metrics, so on a density of 3 a value of 4 dp gives 12 px for
        // all four corners.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.topLeftRadius = radius;
        roundHelper.topRightRadius = radius;
        roundHelper.bottomLeftRadius = radius;
        roundHelper.bottomRightRadius = radius;
        // Recomputes with the size the helper stored, since no layout pass follows a radius
        // change.
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * 设置左上圆角大小，单位 dp
     */
    public void setRadiusTopLeft(float dimension) {
        roundHelper.topLeftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }


    /**
     * 设置右上圆角大小，单位 dp
     */
    public void setRadiusTopRight(float dimension) {
        roundHelper.topRightRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * 设置左下圆角大小，单位 dp
     */
    public void setRadiusBottomLeft(float dimension) {
        roundHelper.bottomLeftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * 设置右下圆角大小，单位 dp
     */
    public void setRadiusBottomRight(float dimension) {
        roundHelper.bottomRightRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }
    public void setRadiusTop(float dimension) {
        // One converted value is written to both top corners; the other edge setters below work
        // the same way.
        roundHelper.topRightRadius = roundHelper.topLeftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setRadiusRight(float dimension) {
        roundHelper.bottomRightRadius = roundHelper.topRightRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setRadiusLeft(float dimension) {
        roundHelper.bottomLeftRadius = roundHelper.topLeftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setRadiusBottom(float dimension) {
        roundHelper.bottomRightRadius = roundHelper.bottomLeftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setStrokeWidth(float dimension) {
        // Converted from dp like the radii, e.g. 1 dp is 3 px on a density of 3.
        roundHelper.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, Resources.getSystem().getDisplayMetrics());
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setStrokeColor(int color) {
        // Taken as a color int with no conversion, unlike the width and radii.
        roundHelper.strokeColor = color;
        roundHelper.onSizeChanged(roundHelper.width, roundHelper.height);
        View view = roundHelper.view;
        if (view != null) {
            view.invalidate();
        }
    }
}
