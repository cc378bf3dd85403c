/*
 * Hosts an onboarding step screen that shows a Rive animation above a phase list. The animation's
 * playback follows the fragment lifecycle: it plays on resume, pauses on pause and stops when the
 * view is destroyed. Its state machine receives one number input, set each time the view is
 * created.
 */
package com.dorbevo.sigma.account.fragment.onboard

import android.os.Bundle
import android.view.View

import by.kirich1409.viewbindingdelegate.viewBinding

import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.parentFragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentRunningPhaseBinding
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import com.dorbevo.sigma.account.viewmodel.RunningPhaseViewModel

import kotlinx.coroutines.Job

class RunningPhaseFragment : BaseFragment(R.layout.fragment_running_phase), MavericksView {

    val viewBinding: FragmentRunningPhaseBinding by viewBinding(FragmentRunningPhaseBinding::bind)

    var job: Job? = null

    val viewModel by fragmentViewModel(RunningPhaseViewModel::class)
    private val onboardingViewModel by parentFragmentViewModel(OnboardingViewModel::class)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any job still held when the view goes away; a null job is skipped.
        job?.cancel(null)
        viewBinding.riveView.stop()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses here and restarts in onResume, so it runs only while the fragment is
        // resumed.
        viewBinding.riveView.pause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.riveView.play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so the bound views exist before the input is set.
        setRiveSwitchValue(4.2f)
        viewBinding.rcvPhase.setItemSpacingDp(20)
    }

    override fun invalidate() = withState(viewModel) { state ->

    }

    override fun getPageId(): String = "onboarding_page"

    override fun getPageName(): String = "onboarding_guide_level"

    override fun getPageIndex(): Int = 84276

    // Feeds the "switch" number input of the Rive state machine.
    fun setRiveSwitchValue(value: Float){
        // Both names are passed as literal strings.
        viewBinding.riveView.setNumberState("State Machine 1", "switch", value)
    }

}
