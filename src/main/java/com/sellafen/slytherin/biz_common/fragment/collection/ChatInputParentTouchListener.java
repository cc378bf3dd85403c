/*
 * Routes a view's touches to one handler picked by the int type given at construction, with target
 * cast to whatever that case expects. Type 0 forwards to a scroll controller. Type 1 lets the chat
 * input's listener decide and then tells the parent view whether it may intercept. Type 2 hides a
 * fragment's keyboard on a down event. Any other value consumes every event.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.dorbevo.sigma.chat.view.ChatInputView;
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment;

public final class ChatInputParentTouchListener implements View.OnTouchListener {
  public final int type;
  public final Object target;

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    boolean intercept = true;
    switch (type) {
      case 0:
        return ((PieceCollectionCoordinatedScrollController) this.target).handleTouch(event);
      case 1: {
        ChatInputView.InputListener inputListener = ((ChatInputView) this.target).getChatInputActionListener();
        // intercept stays true only when a listener exists and its onTouchEvent returns true, so a
        // null listener counts as not handled.
        if (inputListener == null || !inputListener.onTouchEvent(event)) {
          intercept = false;
        }
        ViewParent parent = v.getParent();
        if (parent != null) {
          // Passing true stops ancestors from taking over the rest of the gesture while the input
          // is handling it.
          parent.requestDisallowInterceptTouchEvent(intercept);
        }
        return intercept;
      }
      case 2: {
        RunningNotePublishFragment fragment = (RunningNotePublishFragment) this.target;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          fragment.hideKeyboard();
        }
        return false;
      }
      default:
        // was StopProgressBar.handleTouch(bar, v, event): StopProgressBar now sets its own inline touch listener
        // Always consumes, so the progress bar receives the rest of the gesture.
        return true;
    }
  }

  public ChatInputParentTouchListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }
}
