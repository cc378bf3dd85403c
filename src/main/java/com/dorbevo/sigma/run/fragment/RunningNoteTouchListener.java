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
      // The input panels hide as the touch starts. Returning false
      // leaves the event unconsumed, so the view still handles the touch.
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         fragment.hideKeyboard();
      }

      return false;
   }
}
