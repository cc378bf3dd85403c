/*
 * Runs an onboarding page that combines a Rive animation with a timed fade of the title text. A
 * debounced tap on the image emits true on the step-two view model's event flow after a delay.
 * Reaching page index 1 emits false on that flow. Each resume starts a fresh animation sequence,
 * and pause or view destruction cancels it through the shared animatorSet field and restores the
 * Rive "switch" input to 2.2.
 */
package com.dorbevo.sigma.account.fragment.onboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.parentFragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentSummaryIntroductionBinding
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import com.dorbevo.sigma.account.viewmodel.StepTwoViewModel
import com.dorbevo.sigma.account.viewmodel.SummaryIntroductionViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Onboarding flow - step two.
 */
class SummaryIntroductionFragment : BaseFragment(R.layout.fragment_summary_introduction), MavericksView {

    val viewBinding by viewBinding(FragmentSummaryIntroductionBinding::bind)

    private val viewModel: SummaryIntroductionViewModel by fragmentViewModel()

    private val stepTwoViewModel: StepTwoViewModel by parentFragmentViewModel()

    val onboardingViewModel: OnboardingViewModel by parentFragmentViewModel()

    /**
     * Holds the sequence started in onResume so resetAnimations can cancel it; null when nothing
     * is running.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Renders nothing from state; the page is driven by lifecycle callbacks instead.
     */
    override fun invalidate() = withState(viewModel) {
    }

    override fun getPageId() = "onboarding_page"

    override fun getPageName() = "onboarding_desc_before_level"

    override fun getPageIndex() = 84574

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Further taps within 500 ms are ignored, so a burst of taps schedules one delayed
        // emission.
        ClickUtils.applySingleDebouncing(viewBinding.ivIntroduction, 500L) {
            navigateToNextStep(2200)
        }

        // uniqueOnly skips repeated values, so false is sent once each time pageIndex changes to
        // 1.
        onboardingViewModel.onEach(OnboardingState::pageIndex, uniqueOnly()) { step ->
            if (step == 1) {
                stepTwoViewModel.eventFlow.emit(false)
            }
        }
        // Puts the Rive input in its resting value before any animation runs.
        setSwitchState(2.2F)
        withState(onboardingViewModel) {
            // Off the first page, the view starts in its reset state, with the title fully visible
            // and Rive stopped.
            if (it.pageIndex != 0) {
                resetAnimations()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding.riveView.stop()
        resetAnimations()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.riveView.pause()
        // Cancelling here means the next onResume starts from the beginning rather than
        // overlapping a half-finished sequence.
        resetAnimations()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.riveView.play()
        // 第二页提示动画维持0.8s
        val animator0 = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 800
        }
        // 第二页提示文字控制显隐
        val animator1 = ObjectAnimator.ofFloat(viewBinding.tvTitle, "alpha", 1F, 0F).apply {
            duration = 500L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    viewBinding.riveView.fireState("State Machine 1", "Trigger 1")
                }
            })
        }
        // 显示第二页文案提醒用户
        val animator2 = ObjectAnimator.ofFloat(viewBinding.tvTitle, "alpha", 0F, 1F).apply {
            duration = 500L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setSwitchState(2.2F)
                }
            })
        }
        animatorSet = AnimatorSet().apply {
            // Total length is 800 + 500 + 500 = 1800 ms: hold, fade the title out and fire the
            // trigger, then fade it back in and restore the switch.
            playSequentially(animator0, animator1, animator2)
            start()
        }
    }

    fun setSwitchState(value: Float) {
        viewBinding.riveView.setNumberState("State Machine 1", "switch", value)
    }

    fun resetAnimations() {
        animatorSet?.cancel()
        animatorSet = null
        viewBinding.riveView.stop()
        setSwitchState(2.2F)
        withState(onboardingViewModel) {
            // The title may be stopped mid-fade, so its alpha is forced back to fully visible.
            viewBinding.tvTitle.alpha = 1F
        }
    }

    /**
     * 此处代表切page切出到对应的page了
     */
    fun navigateToNextStep(delay: Long) {
        // Tied to the view lifecycle, so the wait (2200 ms from a tap) is dropped if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(delay)
            stepTwoViewModel.eventFlow.emit(true)
        }
    }
}
