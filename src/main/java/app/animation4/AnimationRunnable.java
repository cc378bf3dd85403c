/*
 * Adds one view to a PhysicsLayer when run. Unless the optional condition returns true, it works
 * out the view's size and picks start extents from the supplied functions or from that size. It
 * then draws a random horizontal position within maxLength and hands everything to layout.addItem.
 * Every optional function receives the stored index, and most also the view. onAdded then receives
 * the created item, and onFinished fires last.
 */
package app.animation4;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AnimationRunnable implements Runnable {
    public final Float initialVx;
    public final Function1 angleFn;
    public final Function1 spinFn;
    public final float maxLength;
    public final int index;
    public final Function2 massFn;
    public final Function2 yFn;
    public final Function2 xFn;
    public final PhysicsLayer layout;
    public final Function2 startValueFn;
    public final Function2 constraintFn;
    /**
     * Evaluated when run executes, not at construction; a non-null condition returning true makes
     * run do nothing, so neither callback fires.
     */
    public final Function0 condition;
    public final View target;
    public final Function2 onAdded;
    public final Function2 shapeFn;
    public final Function1 onFinished;

    public AnimationRunnable(Function0 condition, View target, int index, Function2 startValueFn, Function2 xFn, Function2 yFn, Function2 massFn, Function2 shapeFn, PhysicsLayer layout, float maxLength, Float initialVx, Function1 angleFn, Function1 spinFn, Function2 constraintFn, Function2 onAdded, Function1 onFinished) {
        this.condition = condition;
        this.target = target;
        this.index = index;
        this.startValueFn = startValueFn;
        this.xFn = xFn;
        this.yFn = yFn;
        this.massFn = massFn;
        this.shapeFn = shapeFn;
        this.layout = layout;
        this.maxLength = maxLength;
        this.initialVx = initialVx;
        this.angleFn = angleFn;
        this.spinFn = spinFn;
        this.constraintFn = constraintFn;
        this.onAdded = onAdded;
        this.onFinished = onFinished;
    }

    @Override
    public final void run() {
        if (!((condition != null && ((Boolean) condition.invoke()).booleanValue()))) {
            // When present, startValue is used for both sx and sy wherever xFn or yFn is absent.
            Float startValue = startValueFn != null ? (Float) startValueFn.invoke(index, target) : null;

            // measured width, else a positive layout width, else 0
            Integer measuredWidth = target.getMeasuredWidth();
            // A MATCH_PARENT (-1) or WRAP_CONTENT (-2) layout width also fails the > 0 test, so
            // such a view that is not yet measured gets w = 0.
            if (!(measuredWidth > 0)) {
                measuredWidth = null;
            }
            int w;
            if (measuredWidth == null) {
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                if (layoutParams != null) {
                    measuredWidth = layoutParams.width;
                    if (!(measuredWidth > 0)) {
                        measuredWidth = null;
                    }
                } else {
                    measuredWidth = null;
                }
                w = measuredWidth == null ? 0 : measuredWidth;
            } else {
                w = measuredWidth;
            }

            // measured height, else a positive layout height, else 0
            Integer measuredHeight = target.getMeasuredHeight();
            // Same rule as width: a view measured 0 high with layout height 48 gets h = 48.
            if (!(measuredHeight > 0)) {
                measuredHeight = null;
            }
            int h;
            if (measuredHeight == null) {
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                if (layoutParams != null) {
                    measuredHeight = layoutParams.height;
                    if (!(measuredHeight > 0)) {
                        measuredHeight = null;
                    }
                } else {
                    measuredHeight = null;
                }
                h = measuredHeight == null ? 0 : measuredHeight;
            } else {
                h = measuredHeight;
            }

            float sx;
            if (xFn != null) {
                sx = ((Number) xFn.invoke(index, target)).floatValue();
            } else if (startValue != null) {
                sx = startValue;
            } else {
                // Half the width: w = 120 gives sx = 60, while w = 0 gives 0, which fails the test
                // so sx falls back to 1.
                Float v = w * 0.5f;
                if (!(v > 0f)) {
                    v = null;
                }
                sx = v != null ? v : 1.0f;
            }
            // Same precedence as x (yFn, then startValue, then half the height, then 1), with the
            // branches written in a different order.
            float sy = 1.0f;
            if (yFn != null) {
                sy = ((Number) yFn.invoke(index, target)).floatValue();
            } else if (startValue == null) {
                Float v = h * 0.5f;
                if (!(v > 0f)) {
                    v = null;
                }
                if (v != null) {
                    sy = v;
                }
            } else {
                sy = startValue;
            }
            // Without massFn, addItem receives a mass of 0.
            float mass = massFn != null ? ((Number) massFn.invoke(Integer.valueOf(index), target)).floatValue() : 0.0f;
            BoundingShape boundingShape = shapeFn != null ? (BoundingShape) shapeFn.invoke(Integer.valueOf(index), target) : null;
            float w2 = sx;
            float h2 = sy;
            // sx doubles as a horizontal margin, so x is drawn from [max(sx, 0), maxLength - sx].
            // With maxLength 1000 and sx 60 it lands between 60 and 940. With sx 600, endX is
            // raised to 600 and x stays 600.
            float startX = w2 < 0f ? 0f : w2;
            float endX = maxLength - w2;
            if (endX < startX) {
                endX = startX;
            }
            // Kotlin's nextDouble throws unless until exceeds from, so an empty range keeps startX
            // without drawing.
            if (!(endX <= startX)) {
                startX = (float) kotlin.random.Random.Default.nextDouble(startX, endX);
            }
            // Without initialVx, -sy is passed; the rotation argument is a random int between 0
            // and 360.
            // vy, mass and boundRadius keep addItem's defaults (0, 1 and half a unit).
            PhysicsLayer.FloatingItem floatingItem = this.layout.addItem(target, startX,
                    initialVx != null ? initialVx.floatValue() : -h2,
                    angleFn != null ? ((Number) angleFn.invoke(Integer.valueOf(index))).floatValue() : 0.0f,
                    0f,
                    kotlin.random.Random.Default.nextInt(0, 360),
                    spinFn != null ? ((Number) spinFn.invoke(Integer.valueOf(index))).floatValue() : 0.0f,
                    1f, this.layout.getUnit() * 0.5f,
                    w2, h2, mass, boundingShape,
                    constraintFn != null ? (PhysicsLayer.RotationConstraint) constraintFn.invoke(Integer.valueOf(index), target) : null);
            // onAdded gets the item addItem returned; onFinished gets only the index and runs
            // after it.
            if (onAdded != null) {
                onAdded.invoke(index, floatingItem);
            }
            if (onFinished != null) {
                onFinished.invoke(index);
            }
        }
    }
}
