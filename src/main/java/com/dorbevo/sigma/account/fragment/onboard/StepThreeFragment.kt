/*
 * Shows one of three profile steps (gender, age, result) in a child container and keeps the
 * parent-scoped onboarding view model's target step matched to the child that is showing. When the
 * view is created, it either shows the step the onboarding state names or, if a child is already
 * present, copies that child's step into the target. A back-stack listener repeats that copy after
 * child navigation. Each child is tagged with its class simple name, and currentStep maps the tag
 * back to a step, so the show methods and currentStep must use the same tags.
 */
package com.dorbevo.sigma.account.fragment.onboard

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.parentFragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentOnboardStepThreeBinding
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import com.dorbevo.sigma.account.viewmodel.StepThreeViewModel
import kotlinx.coroutines.launch
import onboarding.ProfileStep
import by.kirich1409.viewbindingdelegate.viewBinding

class StepThreeFragment : BaseFragment(R.layout.fragment_onboard_step_three), MavericksView {

    /**
     * Bound from requireView, so it is usable only while the view exists.
     */
    private val viewBinding: FragmentOnboardStepThreeBinding by viewBinding { fragment: Fragment ->
        FragmentOnboardStepThreeBinding.bind(fragment.requireView())
    }

    val viewModel: StepThreeViewModel by fragmentViewModel()
    val onboardingViewModel: OnboardingViewModel by parentFragmentViewModel()

    // Keeps the onboarding target in sync with the step shown after back navigation.
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        // Runs after each back-stack change in the child manager; with no recognised child, the
        // target is left as it was.
        currentStep?.let { onboardingViewModel.updateTarget(it) }
    }

    /**
     * Reads the state but renders nothing; the collector below just triggers it.
     */
    override fun invalidate() = withState(viewModel) {
    }

    override fun onDestroyView() {
        // Paired with the registration in onViewCreated, so a re-created view does not add a
        // second listener.
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Scoped to the view lifecycle, so collection stops when the view is destroyed.
            onboardingViewModel.stateFlow.collect { invalidate() }
        }
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        viewLifecycleOwner.lifecycleScope.launch { app.lambdas.StepThreeListenerCoroutine(this@StepThreeFragment) }
        // With no step showing yet, show the one the onboarding state points at; otherwise sync
        // the onboarding target with the step already showing.
        if (childFragmentManager.findFragmentById(R.id.fl_container) == null) {
            withState(onboardingViewModel) { state ->
                when (state.profileStep) {
                    ProfileStep.GENDER -> showGenderStep()
                    // The first step shown is never put on the back stack, so back does not return
                    // to an empty container.
                    ProfileStep.AGE -> showAgeStep(false)
                    ProfileStep.RESULT -> showResultStep(false)
                }
            }
        } else {
            currentStep?.let { onboardingViewModel.updateTarget(it) }
        }
    }

    val currentStep: ProfileStep?
        get() = when (childFragmentManager.findFragmentById(R.id.fl_container)?.tag) {
            SelectGenderFragment::class.java.simpleName -> ProfileStep.GENDER
            SelectAgeFragment::class.java.simpleName -> ProfileStep.AGE
            StepThreeSelectResultFragment::class.java.simpleName -> ProfileStep.RESULT
            else -> null
        }

    fun showGenderStep() {
        // The target is set before the commit, and the commit runs later, so the target can lead
        // the displayed child for a moment.
        onboardingViewModel.updateTarget(ProfileStep.GENDER)
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_container, SelectGenderFragment(), SelectGenderFragment::class.java.simpleName)
            .commit()
    }

    fun showAgeStep(addToBackStack: Boolean) {
        onboardingViewModel.updateTarget(ProfileStep.AGE)
        val t = childFragmentManager.beginTransaction()
            .replace(R.id.fl_container, SelectAgeFragment(), SelectAgeFragment::class.java.simpleName)
        // When the step is on the back stack, popping it restores the previous child, and the
        // listener resets the target to that child's step.
        if (addToBackStack) t.addToBackStack(null)
        t.commit()
    }

    fun showResultStep(addToBackStack: Boolean) {
        onboardingViewModel.updateTarget(ProfileStep.RESULT)
        val t = childFragmentManager.beginTransaction()
            .replace(R.id.fl_container, StepThreeSelectResultFragment(), StepThreeSelectResultFragment::class.java.simpleName)
        if (addToBackStack) t.addToBackStack(null)
        t.commit()
    }

    override fun getPageId(): String = ""
    override fun getPageName(): String = ""
    override fun getPageIndex(): Int = 0
}
