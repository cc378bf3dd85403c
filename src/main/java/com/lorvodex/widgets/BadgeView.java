/*
 * Small circular text badge, typically showing a count, built on AppCompatTextView. The
 * constructor applies fixed styling, fade animations and the badge background, then sizes and
 * places the badge through updateLayoutParams and marks it shown. setText caps numeric values
 * above 99 as "99+". updateLayoutParams turns mDefaultPosition and the margins into FrameLayout
 * gravity and margins, so later changes to position or margins take effect only when it is called
 * again. isShown reports the shown flag rather than View visibility.
 */
package com.lorvodex.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvodex.utils.core.DensityUtils;

import render.SafeNumberParser;

public class BadgeView extends AppCompatTextView {
    public static final int defaultColor = Color.parseColor("#FF2741");
    public Animation hideAnimation;
    public Context mContext;
    public ShapeDrawable mDefaultBackground;
    public int mDefaultBadgeColor;
    public int mDefaultHorizontalMargin;
    public int mDefaultVerticalMargin;
    public int mDefaultPosition;
    public View mTargetView;
    public Animation showAnimation;
    public int tabIndex;
    public boolean shown;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null, 16842884);
    }

    /**
     * Builds a new oval each call, tinted with the current mDefaultBadgeColor; callers store it in
     * mDefaultBackground rather than setting it as the view background here.
     */
    private ShapeDrawable getDefaultBackground() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(this.mDefaultBadgeColor);
        return shapeDrawable;
    }

    public int getBadgeBackgroundColor() {
        return this.mDefaultBadgeColor;
    }

    public int getBadgePosition() {
        return this.mDefaultPosition;
    }

    public int getHorizontalBadgeMargin() {
        return this.mDefaultHorizontalMargin;
    }

    public View getTarget() {
        return this.mTargetView;
    }

    public int getVerticalBadgeMargin() {
        return this.mDefaultVerticalMargin;
    }

    /**
     * Overrides View.isShown to return the flag kept by this class, so the result does not depend
     * on the visibility of ancestor views.
     */
    @Override // android.view.View
    public final boolean isShown() {
        return this.shown;
    }

    /**
     * Rebuilds mDefaultBackground in the new colour; the view's current background drawable is
     * left as it is.
     */
    public void setBadgeBackgroundColor(int i) {
        this.mDefaultBadgeColor = i;
        this.mDefaultBackground = getDefaultBackground();
    }

    /**
     * One value for both axes; it is applied by the next updateLayoutParams call.
     */
    public void setBadgeMargin(int i) {
        this.mDefaultHorizontalMargin = i;
        this.mDefaultVerticalMargin = i;
    }

    public void setBadgePosition(int i) {
        this.mDefaultPosition = i;
    }

    public void setOvalBackgroundResource(int i) {
        setBackgroundResource(i);
    }

    /**
     * i is a radius in dp, so the badge becomes a square of 2*i dp; for example i = 8 gives 16dp,
     * which is 32px at a density of 2. Layout params must already exist, since they are changed in
     * place before requestLayout.
     */
    public void setOvalShape(int i) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        Resources resources = getResources();
        float size = i * 2;
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, resources.getDisplayMetrics());
        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        setBackgroundResource(R.drawable.widgets_ic_badge_background);
        requestLayout();
    }

    public BadgeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 16842884);
    }

    /**
     * Order matters: the margins and colour are set before updateLayoutParams and
     * getDefaultBackground read them further down.
     */
    public BadgeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        this.mTargetView = null;
        this.tabIndex = 0;
        // Position 2 maps to top-right in updateLayoutParams.
        this.mDefaultPosition = 2;
        // 5dp in pixels for both margins; at a density of 3 this is 15px.
        this.mDefaultVerticalMargin = this.mDefaultHorizontalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
        this.mDefaultBadgeColor = defaultColor;
        setTypeface(Typeface.SANS_SERIF);
        setTextColor(Color.WHITE);
        setTextSize(10.0f);
        setGravity(Gravity.CENTER);
        // The show and hide animations are fades of 200ms each, decelerating in and accelerating
        // out.
        this.showAnimation = new AlphaAnimation(0.0f, 1.0f);
        this.showAnimation.setInterpolator(new DecelerateInterpolator());
        this.showAnimation.setDuration(200L);
        this.hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.hideAnimation.setInterpolator(new AccelerateInterpolator());
        this.hideAnimation.setDuration(200L);
        setBackgroundResource(R.drawable.widgets_ic_badge_background);
        this.shown = false;
        // With a target view the badge is wrapped into a FrameLayout next to it; otherwise it is shown in place.
        View targetView = this.mTargetView;
        if (targetView != null) {
            this.mTargetView = targetView;
            ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
            ViewParent parent = targetView.getParent();
            ViewGroup container = new FrameLayout(this.mContext);
            if (targetView instanceof TabWidget) {
                this.mTargetView = ((TabWidget) targetView).getChildTabViewAt(this.tabIndex);
                ((ViewGroup) this.mTargetView).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setVisibility(View.GONE);
                container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ViewGroup parentGroup = (ViewGroup) parent;
                int indexOfChild = parentGroup.indexOfChild(targetView);
                if (parentGroup instanceof FrameLayout && parentGroup.getChildCount() == 1) {
                    container = (FrameLayout) parentGroup;
                } else {
                    parentGroup.removeView(targetView);
                    parentGroup.addView(container, indexOfChild, targetParams);
                    container.addView(targetView);
                    targetView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                setVisibility(View.GONE);
                container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                parentGroup.invalidate();
            }
        } else {
            // Text longer than two characters uses the smaller 8sp size, so "99+" (length 3) gets
            // 8sp while "12" keeps 10sp.
            if (!TextUtils.isEmpty(getText()) && getText().length() > 2) {
                setTextSize(8.0f);
            } else {
                setTextSize(10.0f);
            }
            if (getBackground() == null && this.mDefaultBackground == null) {
                this.mDefaultBackground = getDefaultBackground();
            }
            updateLayoutParams();
            setVisibility(View.VISIBLE);
            // The shown flag is set together with VISIBLE, so isShown matches the visibility set
            // here.
            this.shown = true;
        }
    }

    @Override // androidx.appcompat.widget.AppCompatTextView, android.widget.TextView
    public final void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        // A null argument throws here, at toString.
        String charSequence2 = charSequence.toString();
        // Values made only of digits and dots that parse above 99 are replaced: "150" becomes
        // "99+", while "99", "12.5" and non-numeric text such as "new" pass through unchanged.
        if (!TextUtils.isEmpty(charSequence2) && (charSequence2.matches("[\\d.]+") || charSequence2.matches("[\\d]+")) && SafeNumberParser.parseFloatOrZero(charSequence2) > 99) {
            charSequence = "99+";
        }
        super.setText(charSequence, bufferType);
    }

    public void updateLayoutParams() {
        ViewGroup.LayoutParams currentParams = getLayoutParams();
        FrameLayout.LayoutParams layoutParams;
        // Existing margin-capable params are reused so that other fields keep their values;
        // otherwise new wrap-content params are created.
        if (currentParams == null || !(currentParams instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = (FrameLayout.LayoutParams) currentParams;
        }
        // Non-empty text makes the badge a fixed square sized by 14dp. Empty text keeps the
        // current size.
        if (!TextUtils.isEmpty(getText())) {
            // 14dp is converted to pixels by DensityUtils and used for both sides.
            int j = DensityUtils.dpToPx(14);
            layoutParams.height = j;
            layoutParams.width = j;
        }
        // Positions 1 to 4 anchor to a corner and set margins only on the two edges touching that
        // corner. Position 5 centres and position 6 aligns right, both with zero margins. Any
        // other value keeps the previous gravity and margins.
        int i = this.mDefaultPosition;
        if (i == 1) {
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.setMargins(this.mDefaultHorizontalMargin, this.mDefaultVerticalMargin, 0, 0);
        } else if (i == 2) {
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.setMargins(0, this.mDefaultVerticalMargin, this.mDefaultHorizontalMargin, 0);
        } else if (i == 3) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.setMargins(this.mDefaultHorizontalMargin, 0, 0, this.mDefaultVerticalMargin);
        } else if (i == 4) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.setMargins(0, 0, this.mDefaultHorizontalMargin, this.mDefaultVerticalMargin);
        } else if (i == 5) {
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(0, 0, 0, 0);
        } else if (i == 6) {
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // Setting the params back triggers a new layout pass with the updated gravity and size.
        setLayoutParams(layoutParams);
    }
}
