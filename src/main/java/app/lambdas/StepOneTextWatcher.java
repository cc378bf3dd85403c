/*
 * Watches the step-one nickname field. After each edit it cuts text that fails validation back to
 * the maximum length. It then saves the text into the onboarding draft, dispatches a state update
 * and recolours the next button according to whether the field is empty.
 */
package app.lambdas;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment;
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel;

import onboarding.OnboardingDraft;
import account.bind.StateUpdateMapper;
import kotlin.reflect.KProperty;

public final class StepOneTextWatcher implements TextWatcher {
   public final StepOneFragment fragment;

   public StepOneTextWatcher(StepOneFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // A null edit is ignored, leaving the draft and the button untouched.
      if (editable == null) {
         return;
      }
      int length = editable.length();
      String text = editable.toString();
      StepOneFragment fragment = this.fragment;
      // Truncate invalid input to the maximum length
      if (!fragment.validateNickname(text, false)) {
         int maxLength = StepOneFragment.MAX_NICKNAME_LENGTH;
         // For example, with a maximum of 10 and 13 characters, characters 10 to 12 are deleted.
         // The deletion fires afterTextChanged again, and that second pass finds the length within
         // the limit.
         if (length > maxLength) {
            editable.delete(maxLength, length);
         }
      }

      // The text is read again after the possible cut, so the draft never stores over-long text.
      String newText = editable.toString();
      OnboardingViewModel viewModel = this.fragment.getOnboardingViewModel();
      OnboardingDraft draft = viewModel.getDraft();
      // Only the nickname changes; the page index, profile step, gender and birth year are copied
      // from the current draft.
      viewModel.setDraft(draft.copy(draft.getPageIndex(), draft.getProfileStep(), newText, draft.getGenderType(), draft.getBirthYear()));
      viewModel.saveDraft();
      viewModel.dispatch(new StateUpdateMapper(newText, 0));
      StepOneFragment currentFragment = this.fragment;
      boolean isEmpty;
      if (newText.length() == 0) {
         isEmpty = true;
      } else {
         isEmpty = false;
      }

      if (isEmpty) {
         currentFragment.getViewBinding().tvNextStep.setBackgroundResource(R.drawable.bg_green_r12);
      } else {
         currentFragment.getViewBinding().tvNextStep.setBackgroundResource(R.drawable.bg_light_green_r12);
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
