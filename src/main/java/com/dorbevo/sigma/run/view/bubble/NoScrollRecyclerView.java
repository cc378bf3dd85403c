/*
 * A RecyclerView whose touch handling is switched by scrollEnabled. While false, it neither
 * intercepts nor handles touches, leaving them to children and parents. While true, it behaves as
 * a plain RecyclerView.
 */
package com.dorbevo.sigma.run.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class NoScrollRecyclerView extends RecyclerView {
    /**
     * Starts false, so user scrolling stays off until setUserScrollEnabled(true) is called.
     */
    public boolean scrollEnabled;

    public final void setUserScrollEnabled(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.scrollEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        return this.scrollEnabled ? super.onTouchEvent(e) : false;
    }

    public NoScrollRecyclerView(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
