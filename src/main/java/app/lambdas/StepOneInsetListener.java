/*
 * Shifts the step-one next button with the soft keyboard. Its bottom margin follows the keyboard
 * height reported by the detector and returns to zero when the keyboard hides.
 */
package app.lambdas;

import android.view.ViewGroup;

import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment;
import app.keyboard2.KeyboardDetector;
import kotlin.reflect.KProperty;

// Keeps the bottom button above the soft keyboard.
public final class StepOneInsetListener implements KeyboardDetector.KeyboardListener {
   public final StepOneFragment fragment;

   public StepOneInsetListener(StepOneFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onKeyboardHidden() {
      StepOneFragment fragment = this.fragment;
      // The button's layout params must be MarginLayoutParams, or this cast throws
      // ClassCastException.
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.getViewBinding().tvNextStep.getLayoutParams();
      layoutParams.bottomMargin = 0;
      // Setting the params again makes the view lay out with the new margin.
      fragment.getViewBinding().tvNextStep.setLayoutParams(layoutParams);
   }

   @Override
   public final void onKeyboardShown(int bottomMargin) {
      // A height of zero or less is ignored, so the previous margin stays in place.
      if (bottomMargin > 0) {
         StepOneFragment fragment = this.fragment;
         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.getViewBinding().tvNextStep.getLayoutParams();
         layoutParams.bottomMargin = bottomMargin;
         fragment.getViewBinding().tvNextStep.setLayoutParams(layoutParams);
      }
   }
}
