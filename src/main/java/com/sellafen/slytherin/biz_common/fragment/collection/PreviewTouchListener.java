/*
 * Routes touches by type. Type 0 forwards to a scroll controller, and 1 turns touches on a video
 * preview into seek bar touches. Type 2 hides a fragment's keyboard when a down event lands
 * outside the note text field. Any other value feeds a slide trigger's gesture detector. Only
 * types 0 and 1 can report an event as handled. Type 2 and the default always return false, so the
 * touch keeps going to the view's own handling.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import canvas.trigger.SlideTrigger;

import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2;
import com.dorbevo.sigma.album.preview.view.NestedAppCompatSeekBar;
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment;

public final class PreviewTouchListener implements View.OnTouchListener {
  /**
   * 0 delegates to PieceCollectionCoordinatedScrollController, 1 handles a video preview holder, 2 handles
   * RunningNotePublishFragment, and any other value goes to a SlideTrigger's gesture detector.
   */
  public final int type;
  public final Object target;

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    boolean handled = false;
    switch (type) {
      case 0:
        return ((PieceCollectionCoordinatedScrollController) this.target).handleTouch(event);
      case 1: {
        MaterialPreviewAdapterV2.VideoPreviewHolderV2 holder = (MaterialPreviewAdapterV2.VideoPreviewHolderV2) this.target;
        if (event != null) {
          // Only single-finger down, move and up events are mapped. Anything else, such as cancel
          // or a second pointer, just makes sure the progress layout is visible and returns false.
          if (event.getPointerCount() == 1
              && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)) {
            // Map the touch on the preview onto the seek bar, snapped to a whole progress step
            float ratio = event.getX() / holder.getProgressLayout().getWidth();
            NestedAppCompatSeekBar seekBar = holder.getVideoProgress();
            // The ratio is cut to a whole step and turned back into a pixel x on the seek bar.
            // With max 100, a touch at 0.456 of the layout width gives step 45, so x is 0.45 of
            // the seek bar width. y is its vertical middle.
            float newX = (float) (int) (ratio * seekBar.getMax()) / seekBar.getMax() * seekBar.getWidth();
            float newY = seekBar.getHeight() / 2.0F;
            MotionEvent copyEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                event.getAction(), newX, newY, event.getMetaState());
            // MotionEvent.obtain hands out a pooled instance, so the copy is recycled on both
            // paths. A disabled seek bar gets nothing, and the touch reports unhandled.
            if (!seekBar.isEnabled()) {
              copyEvent.recycle();
            } else {
              handled = seekBar.dispatchTouchEvent(copyEvent);
              copyEvent.recycle();
            }
          } else {
            View previewView = holder.getProgressLayout();
            if (!(previewView != null && previewView.getVisibility() == View.VISIBLE)) {
              holder.getProgressLayout().setVisibility(View.VISIBLE);
            }
          }
        }
        return handled;
      }
      case 2: {
        RunningNotePublishFragment fragment = (RunningNotePublishFragment) this.target;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          View area = fragment.getViewBinding20().edtNoteContent;
          int[] location = new int[2];
          area.getLocationOnScreen(location);
          int left = location[0];
          int top = location[1];
          int right = area.getWidth() + left;
          int bottomTop = location[1];
          int bottom = area.getHeight() + bottomTop;
          // The field's bounds are built in screen coordinates to match the event's raw x and y. A
          // down inside the field keeps the keyboard open.
          if (!new Rect(left, top, right, bottom).contains((int) event.getRawX(), (int) event.getRawY())) {
            fragment.hideKeyboard();
          }
        }
        return false;
      }
      default: {
        GestureDetector detector = ((SlideTrigger) this.target).gestureDetector;
        if (detector != null) {
          // A null detector is skipped, and the listener returns false either way.
          detector.onTouchEvent(event);
        }
        return false;
      }
    }
  }

  public PreviewTouchListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }
}
