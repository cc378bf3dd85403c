/*
 * Runs the onboarding step where the user enters a birth year. Typed text is parsed and dispatched
 * as a SelectAgeState. confirmSelection passes a chosen year to onYearSelected, which stores it in
 * the onboarding view model, moves to the next step after a short delay and sends two tracking
 * events. The onboarding view model belongs to the parent fragment, so its birth year outlives
 * this screen and is written back into the field when the view is rebuilt. The keyboard detector
 * lives from onViewCreated to onDestroyView, and the Rive animation plays and pauses with resume
 * and pause.
 */
package com.dorbevo.sigma.account.fragment.onboard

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
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentOnboardSelectAgeBinding
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import com.dorbevo.sigma.account.viewmodel.SelectAgeViewModel
import com.blankj.utilcode.util.KeyboardUtils
import app.zalnoren.proto.EventType
import app.keyboard2.KeyboardDetector
import app.lambdas.SelectAgeInsetListener
import com.dorbevo.sigma.account.state.SelectAgeState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

class SelectAgeFragment : BaseFragment(R.layout.fragment_onboard_select_age), MavericksView {
    /**
     * Set in onViewCreated and dismissed in onDestroyView. Because it is nullable, the posted show
     * call and the dismiss do nothing if it was never set.
     */
    private var exitHelper: KeyboardDetector? = null

    val viewBinding: FragmentOnboardSelectAgeBinding by viewBinding(ViewBindingFactory())
    val viewModel: SelectAgeViewModel by fragmentViewModel()
    /**
     * Shared with the parent fragment, so values stored here stay available to the other
     * onboarding steps.
     */
    val onboardingViewModel: OnboardingViewModel by parentFragmentViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps within 500 ms of an accepted tap are ignored, so a quick double tap calls skip only
        // once.
        ClickUtils.applySingleDebouncing(viewBinding.tvOk, 500L) {
            onboardingViewModel.skip()
        }
        viewBinding.edtYear.setOnTextChangeListener { text, _ ->
            text.toIntOrNull()?.let { app.dispatch2.ActionDispatcher(this, 1)(SelectAgeState(it)) }
        }
        viewBinding.edtYear.setOnClickListener {
            hideKeyboard()
        }
        // Tied to viewLifecycleOwner, so a skip event reaches this screen only while its view
        // exists.
        LittleBus.getEventBus<Any>("event_onboarding_skip").register(viewLifecycleOwner) {
            onboardingViewModel.skip()
        }
        exitHelper = KeyboardDetector(requireActivity(), SelectAgeInsetListener(this))
        // Posted so the detector is shown once the root has a window token.
        viewBinding.root.post {
            exitHelper?.show()
        }
        // Drives the Rive state machine input
        viewBinding.riveView.setNumberState(
            "State Machine 1", "switch", 5.2f
        )
        viewBinding.edtYear.setTextIsSelectable(false)
        // Reads the onboarding state once and does not subscribe, so later changes to birthYear
        // are not copied into the field.
        withState(onboardingViewModel) { onboardingState ->
            onboardingState.birthYear?.let {
                // The year chosen earlier in onboarding is shown again.
                viewBinding.edtYear.setText("$it")
                // Puts the cursor after the shown year, built from the same string as the text.
                viewBinding.edtYear.setSelection("$it".length)
            }
        }
    }

    fun onYearSelected(year: Int) {
        onboardingViewModel.updateAge(year)
        // The age is stored before this runs. Because the coroutine uses the view lifecycle scope,
        // the 500 ms wait is cancelled if the view is destroyed first, and the step then does not
        // advance.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(500)
            onboardingViewModel.nextStep(SelectAgeFragment::class.java.simpleName)
        }
        TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
            eventId = 84784
            pageName = "onboarding_guide_born_year"
            eventName = "onboarding_born_confirm"
            eventType = EventType.CLICK
        })
        TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
            eventId = 84600
            pageName = "onboarding_guide_born_year"
            eventName = "onboarding_born_year"
            eventType = EventType.IMPRESSION
        })
    }

    /** Confirms the year held in the age state, if one was chosen. */
    fun confirmSelection(state: SelectAgeState) {
        // A null birthYear leaves everything unchanged.
        state.birthYear?.let { onYearSelected(it) }
    }

    fun hideKeyboard() {
        // The keyboard is hidden only when the soft input is actually visible.
        if (KeyboardUtils.isSoftInputVisible(requireActivity()))
            KeyboardUtils.hideSoftInput(requireActivity())
    }

    override fun getPageId() = "onboarding_page"

    override fun getPageName() = "onboarding_guide_born_year"

    override fun getPageIndex() = 84282

    /**
     * Reads this screen's own state but draws nothing from it.
     */
    override fun invalidate() = withState(viewModel) { state ->
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.riveView.play()
        // Posted to the field's queue so focus is requested after resume has finished.
        viewBinding.edtYear.post {
            viewBinding.edtYear.requestFocus()
        }
    }

    override fun onPause() {
        super.onPause()
        viewBinding.riveView.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding.riveView.stop()
        // Pairs with the show posted in onViewCreated.
        exitHelper?.dismiss()
    }
}
