/*
 * Wraps an Epoxy list whose vertical scrolling can be switched on and off at run time. A single
 * flag, scrollEnabled, gates the vertical scroll query and both touch paths. While it is false,
 * canScrollVertically answers false and both touch handlers decline every event, which leaves the
 * gesture to an enclosing container. setScrollEnabled keeps that flag and the view's
 * nested-scrolling switch in step.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.log.AppLog;

import com.airbnb.epoxy.EpoxyRecyclerView;

import logging.Logger;

public final class NestedScrollableEpoxyRecyclerView extends EpoxyRecyclerView {
   /**
    * Defaults to false. Until setScrollEnabled(true) runs, the list reports no vertical scroll and
    * ignores touches, even though the constructor turns nested scrolling on.
    */
   public boolean scrollEnabled;

   public NestedScrollableEpoxyRecyclerView(Context context) {
      this(context, null, 0);
   }
   
   @Override
   public final boolean canScrollVertically(int direction) {
      // While disabled, a parent asking about either direction (for example 1, downward) gets
      // false whatever the content, so it can take the drag itself.
      return !this.scrollEnabled ? false : super.canScrollVertically(direction);
   }
   
   @Override
   public final boolean onInterceptTouchEvent(MotionEvent e) {
      // When disabled, touches are neither intercepted nor consumed. Every move is logged.
      if (!this.scrollEnabled) {
         switch(e.getAction()) {
         case MotionEvent.ACTION_DOWN:
               Logger.debug("NestedScrollableEpoxyRV", "❌ 滚动已禁用，ACTION_DOWN -> 不拦截，返回 false");
            break;
         case MotionEvent.ACTION_MOVE:
               Logger.warn("NestedScrollableEpoxyRV", "❌ 滚动已禁用，ACTION_MOVE -> 不拦截，返回 false");
         }

         // Declining the intercept lets child items still receive the touch, while onTouchEvent
         // below declines it for the list itself.
         return false;
      } else {
         return super.onInterceptTouchEvent(e);
      }
   }
   
   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      if (!this.scrollEnabled) {
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
               Logger.debug("NestedScrollableEpoxyRV", "❌ 滚动已禁用，ACTION_DOWN (onTouchEvent) -> 不处理，返回 false");
            break;
         case MotionEvent.ACTION_MOVE:
               Logger.warn("NestedScrollableEpoxyRV", "❌ 滚动已禁用，ACTION_MOVE (onTouchEvent) -> 不处理，返回 false");
         }

         // Returning false on ACTION_DOWN means this view gets no further events of that gesture,
         // so later moves go to whichever ancestor accepts them.
         return false;
      } else {
         return super.onTouchEvent(event);
      }
   }
   
   public final void setScrollEnabled(boolean enabled) {
      this.scrollEnabled = enabled;
      // Both switches are set together, so nested-scroll dispatch to a parent stops whenever
      // direct scrolling is off.
      this.setNestedScrollingEnabled(enabled);
      String state = enabled ? "启用" : "禁用";
      AppLog.logDebug("NestedScrollableEpoxyRV", "RecyclerView 滚动状态: " + state);
   }

   public NestedScrollableEpoxyRecyclerView(Context context, AttributeSet attributeSet) {
      this(context, attributeSet, 0);
   }

   public NestedScrollableEpoxyRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
      // Nested scrolling starts on here, but scrollEnabled is still false; see the field.
      this.setNestedScrollingEnabled(true);
      this.setOverScrollMode(View.OVER_SCROLL_NEVER);
      Logger.debug("NestedScrollableEpoxyRV", "NestedScrollableEpoxyRecyclerView 初始化完成，嵌套滚动已启用");
   }
}
