/*
 * Implements a pull-down-to-close gesture whose state lives on the camera fragment, so it lasts
 * across the events of one gesture. Down stores the start raw y and clears the drag flag. A move
 * more than 20 px below the start sets the flag and stores that y. Up or cancel closes the camera
 * only if the stored y minus the start is strictly above the fragment's threshold, then clears the
 * flag. Types 1 and default run these steps on two fragment types, while type 0 forwards to a
 * scroll controller.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.view.MotionEvent;
import android.view.View;

import app.log.AppLog;
import androidx.activity.LogHelper;

import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;

/**
 * Pull-down-to-close gesture for the camera screens; {@link #type} selects the target.
 */
public final class PullDownTouchListener implements View.OnTouchListener {
  /**
   * 0 delegates to PieceCollectionCoordinatedScrollController, 1 drives MarathonCameraFragment, and any other value
   * drives RunCameraFragment. target must be of the matching type.
   */
  public final int type;
  public final Object target;

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    switch (type) {
      case 0:
        return ((PieceCollectionCoordinatedScrollController) this.target).handleTouch(event);
      case 1: {
        MarathonCameraFragment fragment = (MarathonCameraFragment) this.target;
        // Every event is logged at debug level before it is handled.
        AppLog.logDebug("MarathonCameraFragment",
            "\u89e6\u6478\u4e8b\u4ef6: action=" + event.getAction() + ", x=" + event.getX() + ", y="
            + event.getY() + ", rawY=" + event.getRawY());
        int action = event.getAction();
        // Down goes to the else branch. Up and cancel both fall through to the end-of-gesture
        // block below. Move is handled inside, and any other action returns true without changing
        // state.
        if (action != MotionEvent.ACTION_DOWN) {
          if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
              float deltaY = event.getRawY() - fragment.startY;
              // Only a move more than 20 px below the start updates currentY. With a start of 500,
              // a move to 515 gives 15 and changes nothing, while 530 sets isDragging and
              // currentY.
              if (deltaY > 20.0F) {
                fragment.isDragging = true;
                fragment.currentY = event.getRawY();
                AppLog.logDebug("MarathonCameraFragment",
                    "\u4e0b\u62c9\u4e2d: deltaY = " + deltaY + ", \u9608\u503c = " + fragment.dragThreshold);
                return true;
              }
              if (deltaY > 0.0F) {
                AppLog.logDebug("MarathonCameraFragment", "\u4e0b\u62c9\u8ddd\u79bb\u4e0d\u8db3\uff0c\u4e0d\u89e6\u53d1\u62d6\u52a8: deltaY = " + deltaY);
              }
              // Small or upward moves are still consumed, so this view keeps receiving the
              // gesture.
              return true;
            }
            if (action != MotionEvent.ACTION_CANCEL) {
              return true;
            }
          }
          LogHelper.logBoolean("\u89e6\u6478\u7ed3\u675f: isDragging = ", fragment.isDragging, "MarathonCameraFragment");
          if (fragment.isDragging) {
            // currentY is the last move that passed the 20 px test, not where the finger lifted.
            // Sliding back up therefore lowers the total only while the finger stays more than 20
            // px below the start.
            float totalDelta = fragment.currentY - fragment.startY;
            AppLog.logDebug("MarathonCameraFragment",
                "\u6700\u7ec8\u4e0b\u62c9\u8ddd\u79bb: " + totalDelta + ", \u9608\u503c: " + fragment.dragThreshold);
            float threshold = fragment.dragThreshold;
            // With a start of 500, a last counted y of 820 and a threshold of 300, the total is
            // 320 and closes the camera. A total of exactly 300 does not.
            if (totalDelta > threshold) {
              AppLog.logDebug("MarathonCameraFragment",
                  "\u4e0b\u62c9\u8ddd\u79bb\u8d85\u8fc7\u9608\u503c\uff0c\u89e6\u53d1\u5173\u95ed: "
                  + totalDelta + " > " + threshold);
              fragment.closeCamera();
            } else {
              AppLog.logDebug("MarathonCameraFragment",
                  "\u4e0b\u62c9\u8ddd\u79bb\u4e0d\u8db3\uff0c\u4e0d\u6267\u884c\u64cd\u4f5c: " + totalDelta
                  + " <= " + threshold);
            }
          } else {
            AppLog.logDebug("MarathonCameraFragment",
                "\u672a\u68c0\u6d4b\u5230\u62d6\u52a8\uff0c\u4e0d\u6267\u884c\u64cd\u4f5c");
          }
          // The flag is cleared after every up or cancel, whether or not the camera closed.
          fragment.isDragging = false;
        } else {
          float rawY = event.getRawY();
          fragment.startY = rawY;
          // Seeding currentY with the start makes a gesture with no counted move measure zero.
          fragment.currentY = rawY;
          fragment.isDragging = false;
          AppLog.logDebug("MarathonCameraFragment", "\u4e0b\u62c9\u624b\u52bf\u5f00\u59cb: startY = " + rawY);
        }
        return true;
      }
      default: {
        // Same gesture as above. startY holds the start rawY, zoomMax holds the last counted
        // position, and isSwiping is the drag flag.
        RunCameraFragment fragment = (RunCameraFragment) this.target;
        AppLog.logDebug("RunCameraFragment",
            "\u89e6\u6478\u4e8b\u4ef6: action=" + event.getAction() + ", x=" + event.getX() + ", y="
            + event.getY() + ", rawY=" + event.getRawY());
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
          if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
              float deltaY = event.getRawY() - fragment.getStartY();
              if (deltaY > 20.0F) {
                fragment.setSwiping(true);
                fragment.setZoomMax(event.getRawY());
                AppLog.logDebug("RunCameraFragment",
                    "\u4e0b\u62c9\u4e2d: deltaY = " + deltaY + ", \u9608\u503c = " + fragment.getSwipeDistance());
                return true;
              }
              if (deltaY > 0.0F) {
                AppLog.logDebug("RunCameraFragment", "\u4e0b\u62c9\u8ddd\u79bb\u4e0d\u8db3\uff0c\u4e0d\u89e6\u53d1\u62d6\u52a8: deltaY = " + deltaY);
              }
              return true;
            }
            if (action != MotionEvent.ACTION_CANCEL) {
              return true;
            }
          }
          LogHelper.logBoolean("\u89e6\u6478\u7ed3\u675f: isDragging = ", fragment.isSwiping(), "RunCameraFragment");
          if (fragment.isSwiping()) {
            // Uses the same strict comparison as type 1, against getSwipeDistance, with zoomMax as
            // the last counted position.
            float totalDelta = fragment.getZoomMax() - fragment.getStartY();
            AppLog.logDebug("RunCameraFragment",
                "\u6700\u7ec8\u4e0b\u62c9\u8ddd\u79bb: " + totalDelta + ", \u9608\u503c: " + fragment.getSwipeDistance());
            float threshold = fragment.getSwipeDistance();
            if (totalDelta > threshold) {
              AppLog.logDebug("RunCameraFragment",
                  "\u4e0b\u62c9\u8ddd\u79bb\u8d85\u8fc7\u9608\u503c\uff0c\u89e6\u53d1\u5173\u95ed: "
                  + totalDelta + " > " + threshold);
              fragment.closeCamera();
            } else {
              AppLog.logDebug("RunCameraFragment",
                  "\u4e0b\u62c9\u8ddd\u79bb\u4e0d\u8db3\uff0c\u4e0d\u6267\u884c\u64cd\u4f5c: " + totalDelta
                  + " <= " + threshold);
            }
          } else {
            AppLog.logDebug("RunCameraFragment",
                "\u672a\u68c0\u6d4b\u5230\u62d6\u52a8\uff0c\u4e0d\u6267\u884c\u64cd\u4f5c");
          }
          fragment.setSwiping(false);
        } else {
          float rawY = event.getRawY();
          fragment.setStartY(rawY);
          // As in type 1, setting zoomMax to the start makes an unmoved gesture measure zero.
          fragment.setZoomMax(rawY);
          fragment.setSwiping(false);
          AppLog.logDebug("RunCameraFragment", "\u4e0b\u62c9\u624b\u52bf\u5f00\u59cb: startY = " + rawY);
        }
        // Every action, down included, is reported as consumed.
        return true;
      }
    }
  }

  public PullDownTouchListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }
}
