/*
 * Moves the nickname field's cursor to the end of its text whenever the field gains focus, so
 * typing continues after any existing text.
 */
package app.lambdas;

import android.view.View;

import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment;

public final class StepOneFocusListener implements View.OnFocusChangeListener {
   public final StepOneFragment fragment;

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      StepOneFragment fragment = this.fragment;
      // Move the cursor to the end of the text when focused
      if (hasFocus) {
         // The selection index equals the text length, for example 5 for a five-character
         // nickname.
         fragment.getViewBinding().edtOnboardNickname.setSelection(fragment.getViewBinding().edtOnboardNickname.getText().length());
      }
   }

   public StepOneFocusListener(StepOneFragment fragment) {
      this.fragment = fragment;
   }
}
