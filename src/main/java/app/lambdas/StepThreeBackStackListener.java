/*
 * Whenever the fragment back stack changes, the view model's target profile step is updated to the
 * fragment's current step.
 */
package app.lambdas;

import androidx.fragment.app.FragmentManager;

import com.dorbevo.sigma.account.fragment.onboard.StepThreeFragment;
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel;

import onboarding.ProfileStep;
import kotlin.reflect.KProperty;

public final class StepThreeBackStackListener implements FragmentManager.OnBackStackChangedListener {
   public final StepThreeFragment fragment;

   @Override
   public final void onBackStackChanged() {
      StepThreeFragment fragment = this.fragment;
      ProfileStep step = fragment.getCurrentStep();
      // A null current step leaves the view model's target unchanged.
      if (step != null) {
         fragment.getOnboardingViewModel().updateTarget(step);
      }
   }

   public StepThreeBackStackListener(StepThreeFragment fragment) {
      this.fragment = fragment;
   }
}
