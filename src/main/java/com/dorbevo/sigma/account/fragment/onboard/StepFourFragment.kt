/*
 * Hosts the fourth onboarding step, which shows a looping banner with a progress indicator, a Rive
 * animation and a tip text that fades out after each resume. onViewCreated wires up the banner,
 * its indicator and page listener, the start button and the observer for commitAsync results.
 * onResume restarts the banner and indicator from the start and posts a delayed fade of the tip,
 * which onPause removes again. The fade animators are shared by fadeIn, fadeOut, resetAnimation
 * and postAfterAnimation, so any one of them can stop or wait on the others. ViewBindingFactory
 * builds the binding by looking up each required child view.
 */
package com.dorbevo.sigma.account.fragment.onboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.rive.runtime.kotlin.RiveAnimationView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.parentFragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.ixrara.slytherin.core.widget.TextViewPlus
import com.ixrara.slytherin.core.widget.banner.PausableBanner
import com.ixrara.slytherin.core.widget.banner.ProgressIndicator
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.adapter.ImageTitleAdapter
import com.dorbevo.sigma.account.databinding.FragmentOnboardStepfourBinding
import com.dorbevo.sigma.account.state.StepFourState
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import com.dorbevo.sigma.account.viewmodel.StepFourViewModel
import com.youth.banner.transformer.AlphaPageTransformer
import content.BannerContent
import app.resources.LanguageManager
import app.router2.FlooRouter
import app.lambdas.StepFourFinishTask
import app.lambdas.StepFourSyncResultHandler
import app.widget.LoadingDialog

class StepFourFragment : BaseFragment(R.layout.fragment_onboard_stepfour), MavericksView {

    /**
     * Binds the already inflated fragment view through the generated bind function.
     */
    val viewBinding: FragmentOnboardStepfourBinding by viewBinding(FragmentOnboardStepfourBinding::bind)

    /**
     * Last fade animators that were started; each fade method cancels the other's running animator
     * so that only one of them drives the tip's alpha.
     */
    private var fadeOutAnimator: ObjectAnimator? = null
    private var fadeInAnimator: ObjectAnimator? = null

    /**
     * Kept so that onPause can remove the delayed fade from the tip view's message queue before it
     * fires.
     */
    private var fadeOutTask: Runnable? = null

    // Values for the "switch" input of the rive state machine
    @JvmField
    val switchValues = listOf(7.2f, 7.3f, 7.4f, 7.5f)

    /**
     * Taken from the parent fragment's scope, so it is the same instance the parent holds.
     */
    val onboardingViewModel: OnboardingViewModel by parentFragmentViewModel()

    val viewModel: StepFourViewModel by fragmentViewModel()

    /**
     * Renders nothing from state; results are handled by the onAsync subscription set up in
     * onViewCreated.
     */
    override fun invalidate() = withState(viewModel) { }

    fun navigateHome() {
        // Opens the home route with the int 1 under "index", and passes a StepFourFinishTask bound
        // to this fragment to navigate.
        FlooRouter.build("sigma://home").withFlags().withInt(1, "index").navigate(requireActivity(), StepFourFinishTask(this))
    }

    override fun getPageId() = "onboarding_page"
    override fun getPageName() = "onboarding_guide_sync_data"
    override fun getPageIndex() = 84284

    override fun onPause() {
        super.onPause()
        viewBinding.riveView.pause()
        viewBinding.bannerStepfour.isLooping = false
        // Removing the pending runnable keeps the tip from fading while paused; clearing the field
        // lets onResume post a fresh one.
        fadeOutTask?.let { viewBinding.tvStepFourTip.removeCallbacks(it) }
        fadeOutTask = null
    }

    override fun onResume() {
        super.onResume()
        viewBinding.riveView.play()
        val banner = viewBinding.bannerStepfour
        banner.isLooping = true
        // Jumps to the start position without animation, so every resume restarts the banner at
        // its first page, and the indicator below is reset to zero to match.
        banner.setCurrentItem(banner.startPosition, false)
        banner.setIndicatorPageChange()
        val indicator = viewBinding.indicator
        indicator.cancelProgress()
        indicator.progress = 0f
        indicator.invalidate()
        val list = BannerContent.getItems()
        LanguageManager.getCurrentLanguage()
        viewBinding.tvStepFourTip.text = LanguageManager.getLocalizedString(R.string.onboarding_runOnboarding)
        // Resets the switch input to 7.1f, a value outside switchValues, until a page change picks
        // one of them.
        viewBinding.riveView.setNumberState("State Machine 1", "switch", 7.1f)
        val task = Runnable {
            // The fade only runs when the banner has content, checked 1500 ms after resume.
            if (list.isNotEmpty()) {
                fadeOut()
            }
        }
        fadeOutTask = task
        viewBinding.tvStepFourTip.postDelayed(task, 1500)
    }

    override fun onStop() {
        super.onStop()
        viewBinding.bannerStepfour.stop()
    }

    /**
     * Always animates from alpha 1 to 0 over 1000 ms, whatever the tip's current alpha, so a
     * half-faded tip first jumps back to fully visible.
     */
    fun fadeOut() {
        val tv = viewBinding.tvStepFourTip
        val animator = ObjectAnimator.ofFloat(tv, "alpha", 1f, 0f)
        animator.duration = 1000L
        // stop a fade-in that is still running
        val inAnimator = fadeInAnimator
        if (inAnimator != null && (inAnimator.isRunning || inAnimator.isStarted)) {
            inAnimator.cancel()
        }
        animator.start()
        fadeOutAnimator = animator
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.riveView.setNumberState("State Machine 1", "switch", 7.1f)
        val banner = viewBinding.bannerStepfour
        val list = BannerContent.getItems()
        val pc = viewBinding.indicator
        // Both use 5000 ms, so the indicator's progress fills in the same time a page is shown.
        pc.setLoopDuration(5000L)
        banner.setLoopTime(5000L)
        banner.addBannerLifecycleObserver(this)
        banner.setIndicator(pc, false)
        banner.setPageTransformer(AlphaPageTransformer())
        banner.setAdapter(ImageTitleAdapter(list))
        // Maps any page to a switch value by wrapping the position; for example, position 5 gives
        // 5 % 4 = 1, which is 7.3f.
        banner.pageChangeListener = { position: Int ->
            viewBinding.riveView.setNumberState("State Machine 1", "switch", switchValues[position % switchValues.size])
        }

        // Clicks on the start button are debounced to one per 500 ms and passed to a
        // ViewClickDispatcher built with this fragment and 3.
        ClickUtils.applySingleDebouncing(viewBinding.tvStartSigma, 500L, com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher(this, 3))
        // uniqueOnly makes each distinct commitAsync result trigger the callbacks only once; both
        // outcomes dismiss the loading dialog, and only a success is passed on to
        // StepFourSyncResultHandler.
        viewModel.onAsync(
            StepFourState::commitAsync,
            uniqueOnly(),
            onFail = { loadingDialog.dismiss() },
            onSuccess = {
                loadingDialog.dismiss()
                StepFourSyncResultHandler(this@StepFourFragment, null).invoke(it, null)
            }
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding.riveView.stop()
        val inAnimator = fadeInAnimator
        inAnimator?.cancel()
        val outAnimator = fadeOutAnimator
        outAnimator?.cancel()
        val banner = viewBinding.bannerStepfour
        // The listener is cleared before destroy so that no later page change sets input on the
        // stopped Rive view.
        banner.pageChangeListener = null
        banner.destroy()

        // Because loadingDialog is lazy, this creates the dialog if it was never used before
        // dismissing it.
        loadingDialog.dismiss()
    }

    /** Stops a running fade of the tip and shows the tip fully again. */
    fun resetAnimation() {
        fadeInAnimator?.cancel()
        fadeOutAnimator?.cancel()
        viewBinding.tvStepFourTip.alpha = 1f
    }

    /** Runs [action] when the running fade of the tip ends, or on the tip's queue when none runs. */
    fun postAfterAnimation(action: Runnable) {
        // The fade-in is checked before the fade-out; only isRunning is tested, so an animator
        // that is started but still in its start delay counts as none.
        val running = listOfNotNull(fadeInAnimator, fadeOutAnimator).firstOrNull { it.isRunning }
        if (running == null) {
            viewBinding.tvStepFourTip.post(action)
            return
        }
        // Android also delivers onAnimationEnd after a cancel, so the action runs whether the fade
        // finishes or is cancelled.
        running.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                action.run()
            }
        })
    }

    /**
     * The callback may be null, and it is invoked only when the fade-in ends.
     */
    fun fadeIn(callback: (() -> Unit)?) {
        val tipView = viewBinding.tvStepFourTip
        val animator = ObjectAnimator.ofFloat(tipView, "alpha", 0f, 1f)
        animator.duration = 1000L
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // onAnimationEnd also follows a cancel, so the callback also runs when fadeOut or
            // resetAnimation cancels this fade.
            override fun onAnimationEnd(animation: Animator) {
                callback?.invoke()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }
        })
        // stop a fade-out that is still running
        val outAnimator = fadeOutAnimator
        // The check also covers an animator that is started but still in its start delay, not only
        // one that is running.
        if (outAnimator != null && (outAnimator.isRunning || outAnimator.isStarted)) {
            outAnimator.cancel()
        }
        animator.start()
        fadeInAnimator = animator
    }

    /**
     * Created on first use, with the activity that hosts the fragment at that time.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireActivity())
    }

    /**
     * Builds the binding from a fragment's view and looks up the required children in a fixed
     * order, stopping at the first one that is missing.
     */
    class ViewBindingFactory : (Fragment) -> FragmentOnboardStepfourBinding {
        override fun invoke(fragment: Fragment): FragmentOnboardStepfourBinding {
            val view = fragment.requireView()
            // id of the view looked up last, reported when it is missing
            var id = R.id.banner_stepfour
            val banner_stepfour = ViewBindings.findChildViewById<PausableBanner<*, *>>(view, id)
            if (banner_stepfour != null) {
                id = R.id.indicator
                val indicator = ViewBindings.findChildViewById<ProgressIndicator>(view, id)
                if (indicator != null) {
                    id = R.id.ll_banner
                    val ll_banner = ViewBindings.findChildViewById<FrameLayout>(view, id)
                    if (ll_banner != null) {
                        id = R.id.rive_view
                        val rive_view = ViewBindings.findChildViewById<RiveAnimationView>(view, id)
                        if (rive_view != null) {
                            id = R.id.tv_start_sigma
                            val tv_start_sigma = ViewBindings.findChildViewById<TextViewPlus>(view, id)
                            if (tv_start_sigma != null) {
                                id = R.id.tv_step_four_tip
                                val tv_step_four_tip = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tv_step_four_tip != null) {
                                    // The root view must be a ConstraintLayout; any other type
                                    // throws a ClassCastException here.
                                    view as ConstraintLayout
                                    return FragmentOnboardStepfourBinding(
                                        view, banner_stepfour, indicator, ll_banner, rive_view, tv_start_sigma, tv_step_four_tip
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null, with id still set to that view's id.
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        }

    }
}
