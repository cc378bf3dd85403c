/*
 * Runs the first onboarding step, where the user types a nickname under a Rive animation and taps
 * a next button. When the view is created it focuses the field, sets a state machine input, and
 * attaches text, focus and keyboard listeners that each receive this fragment. A debounced click
 * validates the nickname and, if it passes, hands it to an OnboardingViewModel that is reused from
 * an ancestor fragment when one already holds it. Lifecycle callbacks pause, play and stop the
 * animation with the fragment.
 */
package com.dorbevo.sigma.account.fragment.onboard

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.rive.runtime.kotlin.RiveAnimationView
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.airbnb.mvrx.ViewModelDoesNotExistException
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentOnboardSteponeBinding
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import kotlinx.coroutines.Job
import by.kirich1409.viewbindingdelegate.viewBinding
import app.keyboard2.KeyboardDetector
import app.lambdas.StepOneFocusListener
import app.lambdas.StepOneInsetListener
import app.lambdas.StepOneTextWatcher
import me.simple.fwtv.FontWeightTextView
import app.resources.LanguageManager
import kotlin.reflect.KProperty

@OptIn(InternalMavericksApi::class)
class StepOneFragment : BaseFragment(R.layout.fragment_onboard_stepone), MavericksView {

    /**
     * Each required child is looked up in turn, and id is reassigned before each lookup so that a
     * failure reports the id that was missing. ll_step_one_tip must exist even though it is not
     * kept in the binding. The root ConstraintLayout is passed twice, so it fills two of the
     * binding's fields.
     */
    val viewBinding: FragmentOnboardSteponeBinding by viewBinding { fragment: Fragment ->
        val view = fragment.requireView()
        var id = R.id.edt_onboard_nickname
        val edtOnboardNickname = ViewBindings.findChildViewById<EditText>(view, id)
        if (edtOnboardNickname != null) {
            val rootLayout = view as ConstraintLayout
            id = R.id.ll_step_one_tip
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                id = R.id.rive_view
                val riveView = ViewBindings.findChildViewById<RiveAnimationView>(view, id)
                if (riveView != null) {
                    id = R.id.tv_next_step
                    val tvNextStep = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                    if (tvNextStep != null) {
                        id = R.id.tv_step_one_tip
                        val tvStepOneTip = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvStepOneTip != null) {
                            return@viewBinding FragmentOnboardSteponeBinding(
                                rootLayout,
                                edtOnboardNickname,
                                rootLayout,
                                riveView,
                                tvNextStep,
                                tvStepOneTip
                            )
                        }
                    }
                }
            }
        }
        // Here id is the last id tried; for example, if the Rive view is missing, the exception
        // names R.id.rive_view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    // 获取 OnboardingViewModel 实例
    val onboardingViewModel: OnboardingViewModel by run<MavericksDelegateProvider<StepOneFragment, OnboardingViewModel>> {
        val viewModelClass = OnboardingViewModel::class
        // Looks for an existing view model in the parent fragments, else creates it in the topmost one
        val viewModelProvider: (MavericksStateFactory<OnboardingViewModel, OnboardingState>) -> OnboardingViewModel = lookup@{ stateFactory ->
            if (parentFragment == null) {
                // This fragment must be hosted inside another fragment, otherwise the lookup fails
                // at once.
                throw ViewModelDoesNotExistException(
                    "There is no parent fragment for " + javaClass.name +
                        " so view model " + viewModelClass.java.name + " could not be found."
                )
            }
            // The key is the class name, the same key used for creation below, so a search finds
            // an instance created by any sibling step.
            var parent: Fragment? = parentFragment
            val key = viewModelClass.java.name
            while (parent != null) {
                try {
                    // With the last argument true, only an existing instance is returned; a
                    // ViewModelDoesNotExistException moves the search one parent up.
                    return@lookup MavericksViewModelProvider.get(
                        viewModelClass.java,
                        OnboardingState::class.java,
                        FragmentViewModelContext(requireActivity(), _fragmentArgsProvider(), parent),
                        key,
                        true
                    )
                } catch (e: ViewModelDoesNotExistException) {
                    parent = parent.parentFragment
                }
            }
            // If no ancestor holds the view model, it is created in the topmost parent fragment;
            // topParent cannot be null because parentFragment was checked above.
            var topParent = parentFragment
            while (topParent?.parentFragment != null) {
                topParent = topParent.parentFragment
            }
            MavericksViewModelProvider.get(
                viewModelClass.java,
                OnboardingState::class.java,
                FragmentViewModelContext(requireActivity(), _fragmentArgsProvider(), topParent!!),
                viewModelClass.java.name,
                initialStateFactory = stateFactory
            )
        }
        // Hands Mavericks the lookup above as the way to build the lazy view model.
        object : MavericksDelegateProvider<StepOneFragment, OnboardingViewModel>() {
            override fun provideDelegate(thisRef: StepOneFragment, property: KProperty<*>): Lazy<OnboardingViewModel> {
                return Mavericks.viewModelDelegateFactory.createLazyViewModel(
                    thisRef, property, viewModelClass, { viewModelClass.java.name }, OnboardingState::class, true, viewModelProvider
                )
            }
        }
    }

    /**
     * Checks the rules in order and stops at the first one that fails. For example, "" gets the
     * placeholder message and "a" is too short. showToast only gates the all-spaces rule: with
     * false, "   " passes because its length is 3 and it holds no rejected characters. Any message
     * that is found is toasted.
     */
    fun validateNickname(nickname: String, showToast: Boolean): Boolean {
        val errorMessage = when {
            nickname.isEmpty() -> LanguageManager.getLocalizedString(R.string.profile_nicknamePlaceholder)
            showToast && nickname.isBlank() -> LanguageManager.getLocalizedString(R.string.profile_nicknameAllSpaces)
            nickname.length < 2 -> LanguageManager.getLocalizedString(R.string.profile_nicknameTooShort)
            // The limit is inclusive: 24 characters pass and 25 fail. Length counts UTF-16 units.
            nickname.length > MAX_NICKNAME_LENGTH -> LanguageManager.getLocalizedString(R.string.profile_nicknameTooLong)
            else -> {
                // Scans the nickname for the first character in INVALID_NICKNAME_CHARS, so "a@b"
                // fails on '@'.
                var i = 0
                var hasInvalidChar = false
                while (i < nickname.length) {
                    if (nickname[i] in INVALID_NICKNAME_CHARS) {
                        hasInvalidChar = true
                        break
                    }
                    i++
                }
                if (hasInvalidChar) {
                    LanguageManager.getLocalizedString(R.string.profile_nicknameInvalidChars)
                } else {
                    null
                }
            }
        }

        return when {
            errorMessage != null -> {
                Toaster.show(errorMessage)
                false
            }
            else -> true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // job may be null, and it is cancelled here so it does not outlive the view.
        job?.cancel(null)
        viewBinding.riveView.stop()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and playing in onResume keeps the animation running only while the fragment
        // is resumed.
        viewBinding.riveView.pause()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.riveView.play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posted so focus is requested after the field is attached.
        viewBinding.edtOnboardNickname.post {
            if (viewBinding.edtOnboardNickname.requestFocus()) {
                Log.d("StepOneFragment", "Gain focus success!")
            }
        }

        // Sets the numeric input "switch" of "State Machine 1" to 1.2.
        viewBinding.riveView.setNumberState("State Machine 1", "switch", 1.2f)

        // Taps within 500 ms of the previous one are ignored, so the nickname is not submitted
        // twice.
        ClickUtils.applySingleDebouncing(viewBinding.tvNextStep, 500L) {
            if (validateNickname(viewBinding.edtOnboardNickname.text.toString(), true)) {
                onboardingViewModel.saveNickNameAndFinishStep(viewBinding.edtOnboardNickname.text.toString())
            }
        }

        viewBinding.edtOnboardNickname.addTextChangedListener(
            StepOneTextWatcher(this)
        )
        // A click listener makes the layout clickable, so taps on empty space are consumed here.
        viewBinding.layoutStepOne.setOnClickListener {
        }

        viewBinding.edtOnboardNickname.setOnFocusChangeListener(
            StepOneFocusListener(this)
        )

        // A new detector is built each time the view is created and stored in keyboardWatcher.
        keyboardWatcher = KeyboardDetector(requireActivity(),
            StepOneInsetListener(this)
        )

        // Posted so the keyboard is shown and focus requested once the root has been laid out.
        viewBinding.root.post {
            keyboardWatcher?.show()
            viewBinding.edtOnboardNickname.requestFocus()
        }

        onboardingViewModel.onEach { _: OnboardingState ->
        }
    }

    /**
     * Cancelled in onDestroyView.
     */
    @JvmField
    var job: Job? = null
    @JvmField var keyboardWatcher: KeyboardDetector? = null

    companion object {
        /**
         * A nickname containing any of these characters is rejected.
         */
        private val INVALID_NICKNAME_CHARS = setOf('@', '<', '>', '/', '\'', '"')
        const val MAX_NICKNAME_LENGTH = 24

    }

    /**
     * Does nothing, so state changes do not redraw this fragment.
     */
    override fun invalidate() {}

    /**
     * Fixed identifiers for this page, returned by the BaseFragment overrides.
     */
    override fun getPageId(): String = "onboarding_page"
    override fun getPageName(): String = "onboarding_guide_nick"
    override fun getPageIndex(): Int = 84274
}
