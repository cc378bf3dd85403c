/*
 * Shows the fragment's focusIndicator view while the watched view has focus and hides it when
 * focus leaves. Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden indicator
 * still keeps its layout space.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import kotlin.reflect.KProperty;

// Left out: RunningNotePublishFragment.kt has no getBinding() and its binding no focusIndicator view.
public final class RunningNoteFocusListener implements View.OnFocusChangeListener {
   public final RunningNotePublishFragment fragment;

   public RunningNoteFocusListener(RunningNotePublishFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      RunningNotePublishFragment fragment = this.fragment;
      if (hasFocus) {
         fragment.getBinding().focusIndicator.setVisibility(0);
      } else {
         fragment.getBinding().focusIndicator.setVisibility(4);
      }
   }
}
