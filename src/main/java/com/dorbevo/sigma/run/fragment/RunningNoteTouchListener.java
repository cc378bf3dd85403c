package com.dorbevo.sigma.run.fragment;

import android.view.MotionEvent;
import android.view.View;

import kotlin.reflect.KProperty;

public final class RunningNoteTouchListener implements View.OnTouchListener {
   public final RunningNotePublishFragment fragment;

   public RunningNoteTouchListener(RunningNotePublishFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      RunningNotePublishFragment fragment = this.fragment;
      // Action 0 is ACTION_DOWN, so the input panels hide as the touch starts. Returning false
      // leaves the event unconsumed, so the view still handles the touch.
      if(event.getAction() == 0) {
         fragment.hideKeyboard();
      }

      return false;
   }
}
