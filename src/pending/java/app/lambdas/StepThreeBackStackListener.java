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
      KProperty[] delegatedProperties = StepThreeFragment.$$delegatedProperties;
      StepThreeFragment fragment = this.fragment;
      // When currentStep returns null, the view model's target is left unchanged. Otherwise every
      // back stack change sets the target to that step again.
      ProfileStep step = fragment.currentStep();
      if (step != null) {
         ((OnboardingViewModel) fragment.viewModelDelegate.getValue()).updateTarget(step);
      }
   }

   public StepThreeBackStackListener(StepThreeFragment fragment) {
      this.fragment = fragment;
   }
}
