/*
 * Shows the onboarding fork's outcome: when the view is created it sets a Rive animation number
 * input and picks a caption from the parent onboarding state's chooseToStudyStatus. While the
 * fragment is resumed, a view-lifecycle coroutine checks that status every three seconds and, once
 * it is nonzero, asks the onboarding view model to move to the medium guide. The animation plays
 * on resume, pauses on pause and stops with the view.
 */
package com.dorbevo.sigma.account.fragment.onboard

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.parentFragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentOnboardStepthreeEndBinding
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import com.dorbevo.sigma.account.viewmodel.RunningPhaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 分岔路结果页,每隔一段时间检查选择状态有没有变化,有就跳转页面,没有就继续等待.
 */
class StepThreeSelectResultFragment : BaseFragment(R.layout.fragment_onboard_stepthree_end),
    MavericksView {

    val viewBinding: FragmentOnboardStepthreeEndBinding by viewBinding(FragmentOnboardStepthreeEndBinding::bind)
    private val viewModel: RunningPhaseViewModel by fragmentViewModel()
    val onboardingViewModel: OnboardingViewModel by parentFragmentViewModel()
    /**
     * Lets onResume cancel the previous loop before starting another, so at most one poller runs.
     */
    private var collectJob: Job? = null

    /**
     * 最后一步分岔路结果页
     */
    override fun getPageName(): String = "StepThreeSelectResultFragment"

    override fun getPageId(): String = "Onboarding"

    override fun getPageIndex(): Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
        collectJob?.cancel()
        viewBinding.riveView.stop()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.riveView.pause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.riveView.play()
        collectJob?.cancel()
        // Tied to the view lifecycle, so destroying the view also ends the loop; the first check
        // comes only after 3000 ms.
        collectJob = viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                delay(3000)
                if (onboardingViewModel.currentState.chooseToStudyStatus != 0) {
                    //说明已经经过分岔路了，我们进入下一步
                    if (isFragmentActive(this@StepThreeSelectResultFragment)) {
                        onboardingViewModel.turnToOnboardingMediumGuide()
                    }
                    break
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.riveView.setNumberState("State Machine 1", "switch", 6.2F)
        withState(onboardingViewModel) {
            // Set once, since invalidate is empty, so later state changes leave the caption as is;
            // unknown statuses show "Loading...".
            viewBinding.tvSelectResult.text = when (it.chooseToStudyStatus) {
                0 -> "Let catching up with you"
                1 -> "Let's study!"
                2 -> "Let's have fun!"
                3->"Step by Step"
                else -> "Loading..."
            }
        }

    }

    override fun invalidate() {
    }

    // 页面仍附着在 Activity 上且未被移除时才可跳转
    fun isFragmentActive(fragment: Fragment): Boolean {
        // Exceptions from these checks count as inactive.
        try {
            if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving && fragment.activity != null) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }
}
