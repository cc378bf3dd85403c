/*
 * A round check box drawn as a tinted image. setSelected swaps between a black tick icon and a
 * faded circle, and every click toggles the selection. After attachment, the parent gets a
 * TouchDelegate that grows this view's tappable area by 30dp on each side.
 */
package com.ixrara.slytherin.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrara.slytherin.core.R;

import tint.TintUtils;

public final class CircleCheckBox extends AppCompatImageView {
    public static final int UNSET;

    static {
        UNSET = 0;
    }

    public CircleCheckBox(Context context) {
        this(context, null);
    }

    @Override // android.view.View
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            TintUtils.setTintedImage(this, R.drawable.done_f, R.color.black);
        } else {
            TintUtils.setTintedImage(this, R.drawable.undone_circle, R.color.black_alpha_20);
        }
    }

    public CircleCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Set first, then replaced straight away with the tinted unselected icon by the
        // setSelected call below.
        setImageDrawable(context.getDrawable(R.drawable.undone_circle));
        setSelected(false);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 30dp in pixels from the system display metrics, e.g. 90 px at density 3.
        float touchPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, Resources.getSystem().getDisplayMetrics());
        // Posted so the parent is read once this view has been attached to it.
        post(() -> {
            ViewParent parent = getParent();
            // If the parent is absent or not a View, no touch delegate is installed.
            View view = parent instanceof View ? (View) parent : null;
            if (view != null) {
                // Posting again on the parent reads the hit rect one queue pass later, after the
                // parent has had a chance to lay this view out.
                view.post(() -> expandTouchArea(this, touchPadding, view));
            }
        });
        setOnClickListener(clicked -> toggleSelected(this, clicked));
    }

    // Flips the selected state on each click.
    private static void toggleSelected(CircleCheckBox circleCheckBox, View view) {
        circleCheckBox.setSelected(!circleCheckBox.isSelected());
    }

    // Enlarges the parent's touch target around this view by the given padding.
    private static void expandTouchArea(CircleCheckBox circleCheckBox, float padding, View view) {
        TouchDelegate touchDelegate;
        Rect rect = new Rect();
        // The hit rect is in the parent's coordinates, which the parent's TouchDelegate expects.
        // With 90 px of padding, a 60×60 box at (10,10) becomes (-80,-80) to (160,160).
        circleCheckBox.getHitRect(rect);
        rect.bottom += padding;
        rect.top -= padding;
        rect.left -= padding;
        rect.right += padding;
        touchDelegate = new TouchDelegate(rect, circleCheckBox);
        // A view holds one TouchDelegate, so another check box in the same parent replaces this
        // one's.
        view.setTouchDelegate(touchDelegate);
    }
}
