/*
 * An Epoxy list that never scrolls itself. Both scroll queries answer false, and the touch and
 * intercept handlers decline every event. fling reports nothing handled, and scrollBy and scrollTo
 * only log the blocked offsets. Nested scrolling and overscroll are turned off in the constructor,
 * so any movement has to come from an enclosing container.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.epoxy.EpoxyRecyclerView;

import logging.Logger;

public final class NonScrollableEpoxyRecyclerView extends EpoxyRecyclerView {

   public NonScrollableEpoxyRecyclerView(Context context) {
      this(context, null, 0);
   }

   public NonScrollableEpoxyRecyclerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public NonScrollableEpoxyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setNestedScrollingEnabled(false);
      this.setOverScrollMode(View.OVER_SCROLL_NEVER);
      Logger.debug("NonScrollableEpoxyRV", "NonScrollableEpoxyRecyclerView 初始化完成");
   }

   @Override
   public final boolean canScrollVertically(int direction) {
      return false;
   }

   @Override
   public final boolean canScrollHorizontally(int direction) {
      return false;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Returning false on ACTION_DOWN drops the rest of the gesture for this view. Because the
      // intercept also declines, child items still receive touches through normal dispatch.
      return false;
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent e) {
      return false;
   }

   @Override
   public final boolean fling(int velocityX, int velocityY) {
      // The fling is reported as not handled, so the caller may pass it on.
      return false;
   }

   @Override
   public final void scrollBy(int x, int y) {
      // Offset requests move nothing; only x and y reach the log.
      Logger.warn("NonScrollableEpoxyRV", "scrollBy 被阻止: x=" + x + ", y=" + y);
   }

   @Override
   public final void scrollTo(int x, int y) {
      Logger.warn("NonScrollableEpoxyRV", "scrollTo 被阻止: x=" + x + ", y=" + y);
   }

   /**
    * Left empty, so no scroll step is applied during drawing.
    */
   @Override
   public final void computeScroll() {
   }
}
