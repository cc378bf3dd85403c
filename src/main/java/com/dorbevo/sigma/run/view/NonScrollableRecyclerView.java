/*
 * A plain RecyclerView locked against every kind of scrolling. It answers false to both scroll
 * queries, declines all touch and intercept events, and reports flings as unhandled. Offset scroll
 * calls are only logged. Nested scrolling and overscroll are disabled at construction, so only an
 * enclosing container can move its content.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public final class NonScrollableRecyclerView extends RecyclerView {

   public NonScrollableRecyclerView(Context context) {
      this(context, null, 0);
   }

   public NonScrollableRecyclerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public NonScrollableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // With nested scrolling off, this list dispatches no nested scroll events to a parent.
      this.setNestedScrollingEnabled(false);
      this.setOverScrollMode(View.OVER_SCROLL_NEVER);
      Logger.debug("NonScrollableRecyclerView", "NonScrollableRecyclerView 初始化完成");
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
      // Declining ACTION_DOWN means the list never drags. Children still get touches, since the
      // intercept below also returns false.
      return false;
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent e) {
      return false;
   }

   @Override
   public final boolean fling(int velocityX, int velocityY) {
      // No scroller starts, and false tells the caller the fling went unused.
      return false;
   }

   @Override
   public final void scrollBy(int x, int y) {
      // scrollBy and scrollTo leave the position unchanged; the requested offsets only go to the
      // log.
      Logger.warn("NonScrollableRecyclerView", "scrollBy 被阻止: x=" + x + ", y=" + y);
   }

   @Override
   public final void scrollTo(int x, int y) {
      Logger.warn("NonScrollableRecyclerView", "scrollTo 被阻止: x=" + x + ", y=" + y);
   }

   /**
    * Empty on purpose in effect: no scroll offset is computed while drawing.
    */
   @Override
   public final void computeScroll() {
   }
}
