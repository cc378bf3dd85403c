package com.sellafen.slytherin.biz_common.fragment.collection;

import android.view.MotionEvent;
import android.view.View;

import com.dorbevo.sigma.chat.view.ChatInputView;

public final class ChatInputTouchListener implements View.OnTouchListener {
  /**
   * 0 delegates to PieceCollectionCoordinatedScrollController, 1 handles ChatInputView, and any
   * other value goes to a BaseCaptchaLayout.
   */
  public final int type;
  public final Object target;

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    switch (type) {
      case 0:
        return ((PieceCollectionCoordinatedScrollController) this.target).handleTouch(event);
      case 1: {
        ChatInputView inputView = (ChatInputView) this.target;
        int actionMasked = event.getActionMasked();
        boolean intercept = false;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
          if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
            // Moves keep returning whatever ACTION_DOWN decided.
            intercept = inputView.getInputEnabled();
          } else {
            // Up and cancel still report the gesture's decision, then clear the flag so it cannot
            // carry into the next gesture.
            intercept = inputView.getInputEnabled();
            inputView.setInputEnabled(false);
          }
        } else {
          // The decision made on ACTION_DOWN holds for the rest of the gesture
          ChatInputView.InputListener listener = inputView.getChatInputActionListener();
          // Without a listener, or with voice input unavailable, the whole gesture is left to
          // other handlers.
          if (listener != null && listener.isVoiceInputAvailable()) {
            intercept = true;
          }
          inputView.setInputEnabled(intercept);
        }
        return intercept;
      }
      default:
        // was ((BaseCaptchaLayout) target).a(view, event): that captcha SDK class is not served or held anywhere
        return false;
    }
  }

  public ChatInputTouchListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }
}
