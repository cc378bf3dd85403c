/*
 * Runs a gender-selection onboarding screen: a Rive animation sits above a vertical list, and the
 * flow then moves on to the next step. Whenever Mavericks calls invalidate, the list is redrawn
 * from the fragment's own SelectGenderViewModel state. Moving on goes through the
 * StepThreeViewModel, which belongs to the parent fragment. naviToNextStep keeps only one pending
 * job, so a new request cancels one that is still waiting. The animation follows the lifecycle: it
 * plays on resume, pauses on pause and stops with the view.
 */
package com.dorbevo.sigma.account.fragment.onboard

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.parentFragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentOnboardSelectGenderBinding
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import com.dorbevo.sigma.account.viewmodel.SelectGenderViewModel
import com.dorbevo.sigma.account.viewmodel.StepThreeViewModel
import app.lambdas.MultiActionCallback
import app.lambdas.MultiStateLambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectGenderFragment : BaseFragment(R.layout.fragment_onboard_select_gender), MavericksView {

    /**
     * Holds the delayed navigation coroutine, which is replaced on each naviToNextStep call and
     * also cancelled in onDestroyView.
     */
    var naviJob : Job? = null

    val viewBinding by viewBinding(FragmentOnboardSelectGenderBinding::bind)

    val viewModel: SelectGenderViewModel by fragmentViewModel()

    /**
     * Resolved from the parent fragment's scope, so emitting on its event channel reaches the host
     * of this step rather than a fragment-local copy.
     */
    private val stepThreeViewModel: StepThreeViewModel by parentFragmentViewModel()

    val onboardingViewModel: OnboardingViewModel by parentFragmentViewModel()


    override fun onDestroyView() {
        super.onDestroyView()
        naviJob?.cancel()
        viewBinding.riveView.stop()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.riveView.pause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.riveView.play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the listener ends with the view; a skip event navigates
        // with no delay.
        LittleBus.getEventBus<Any>("event_onboarding_skip").register(viewLifecycleOwner) {
            naviToNextStep(0)
        }

        //RiveView设置名为"State Machine 1"的状态机的"switch"的值为4.2。
        viewBinding.riveView.setNumberState("State Machine 1", "switch", 4.2f)

        viewBinding.rcvGender.apply {
            // With no item animator, the rebuilds that each state change triggers show no change
            // animations.
            itemAnimator = null
            setItemSpacingDp(20)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun invalidate() {
        withState(viewModel) {
            // Mavericks calls invalidate on state changes, and the list rebuilds its models from
            // the state's gender list.
            MultiActionCallback(this, 0).invoke(it)
        }
    }

    /** A tap on the gender card at [position]: selects it, reports it and moves on. */
    fun onGenderSelected(position: Int) {
        withState(viewModel, MultiStateLambda(position, this, 1))
    }

    /**
     * Waits i milliseconds, then emits true on the parent's channel and resets this screen; for
     * example, the skip event passes 0 to advance at once.
     */
    fun naviToNextStep(i : Long) {
        naviJob?.cancel()
        naviJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(i)
            // The fragment may have been detached while waiting
            val alive = try {
                isAdded && !isDetached && !isRemoving && activity != null
            } catch (e : Exception) {
                false
            }
            if (!alive) {
                return@launch
            }

            // If emitting throws IllegalStateException, the coroutine returns before the animation
            // and state are reset.
            try {
                stepThreeViewModel.eventChannel.emit(true)
            } catch (e : IllegalStateException){
                e.printStackTrace()
                return@launch
            }

            try {
                // Sets the animation back to the value set in onViewCreated, and resets the view
                // model state only after the step event has been sent.
                viewBinding.riveView.setNumberState("State Machine 1", "switch", 4.2f)
                viewModel.resetState()
            } catch (e : IllegalStateException){
                e.printStackTrace()
            }
        }
    }

    /**
     * Page identity values returned through the BaseFragment overrides.
     */
    override fun getPageId(): String = "onboarding_page"
    override fun getPageName(): String = "onboarding_guide_gender"
    override fun getPageIndex(): Int = 84280
}
