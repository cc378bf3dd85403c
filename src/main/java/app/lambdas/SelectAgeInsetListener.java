package app.lambdas;

import android.view.ViewGroup;

import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment;
import app.keyboard2.KeyboardDetector;

// Keeps the bottom view above the soft keyboard.
public final class SelectAgeInsetListener implements KeyboardDetector.KeyboardListener {
   /**
    * Holds the fragment so the margin can be applied to its OK button on each keyboard event.
    */
   public final SelectAgeFragment fragment;

   public SelectAgeInsetListener(SelectAgeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onKeyboardHidden() {
      SelectAgeFragment fragment = this.fragment;
      // The cast requires the OK button's layout params to be MarginLayoutParams; any other params
      // type throws ClassCastException.
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.getViewBinding().tvOk.getLayoutParams();
      layoutParams.bottomMargin = 0;
      fragment.getViewBinding().tvOk.setLayoutParams(layoutParams);
   }

   @Override
   public final void onKeyboardShown(int bottomMargin) {
      // Zero or negative heights are ignored and leave the current margin as it is; only
      // onKeyboardHidden resets it to 0.
      if (bottomMargin > 0) {
            SelectAgeFragment fragment = this.fragment;
         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.getViewBinding().tvOk.getLayoutParams();
         layoutParams.bottomMargin = bottomMargin;
         fragment.getViewBinding().tvOk.setLayoutParams(layoutParams);
      }
   }
}
