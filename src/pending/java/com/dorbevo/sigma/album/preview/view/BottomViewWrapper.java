/*
 * Exposes a view's layout-param height and width as trueHeight and trueWidth getter and setter
 * pairs, so they can be read and written as properties. Each setter changes the layout params and
 * then requests a layout.
 */
package com.dorbevo.sigma.album.preview.view;

import android.view.View;

import androidx.annotation.Keep;

/**
 * 底部 view 的包装类，以属性方式读写宽高。注意 @Keep
 */
@Keep
public final class BottomViewWrapper {

    private final View mTarget;

    public BottomViewWrapper(View view) {
        this.mTarget = view;
    }

    public final int getTrueHeight() {
        // This is the requested layout height, which may be a negative MATCH_PARENT or
        // WRAP_CONTENT constant, not the measured height.
        return this.mTarget.getLayoutParams().height;
    }

    public final void setTrueHeight(int height) {
        this.mTarget.getLayoutParams().height = height;
        // Assigning the field alone does not lay the view out again.
        this.mTarget.requestLayout();
    }

    public final int getTrueWidth() {
        return this.mTarget.getLayoutParams().width;
    }

    public final void setTrueWidth(int width) {
        this.mTarget.getLayoutParams().width = width;
        this.mTarget.requestLayout();
    }
}
