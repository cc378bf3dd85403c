/*
 * Runs a multi-page onboarding flow in a ViewPager2 that the user cannot swipe, and decides what
 * the system back button and the toolbar back and skip controls do on each page. onViewCreated
 * wires the pager, the page indicator, the looping PAG header animation and the click and back
 * handlers, and each page change updates back/skip visibility and the view model's level. A back
 * press first unwinds state inside the current page: its child fragment back stack, or the profile
 * step inside StepThreeFragment. Only after that does handleBack move the pager one page back. PAG
 * playback follows onResume and onPause and is released in onDestroyView.
 */
package com.dorbevo.sigma.account.fragment.onboard

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import basicinfo.BasicInfoConfig
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.adapter.OnboardFragmentStateAdapter
import com.dorbevo.sigma.account.databinding.FragmentOnboardingBinding
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import kotlinx.coroutines.launch
import onboard.BackAction
import onboarding.ProfileStep
import org.libpag.PAGFile

/**
 * Onboarding页面
 */
class OnboardingFragment :
    BaseFragment(R.layout.fragment_onboarding),
    MavericksView {
    val viewBinding: FragmentOnboardingBinding by viewBinding(FragmentOnboardingBinding::bind)
    /**
     * Mavericks view model scoped to this fragment. Its pageIndex restores the start page, and
     * mLogin and updateLevel are fed from here.
     */
    val viewModel: OnboardingViewModel by fragmentViewModel()
    val adapter by lazy { OnboardFragmentStateAdapter(this) }
    /**
     * Evaluated once per fragment instance, so every check below sees the same value.
     */
    private val showIntroFlag by lazy { getIsShowPhoneLoginIntro() }

    /** The adapter always puts the phone-login intro (StepOneFragment) at page 0, so the intro is shown. */
    private fun getIsShowPhoneLoginIntro(): Boolean = true

    override fun getPageId(): String = "onboarding_page"

    override fun getPageName(): String = "onboarding_guide"

    override fun getPageIndex(): Int = 84248

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor("#070708")
            .titleBar(viewBinding.clToolBar)
            .init()
        // With the intro shown, the pager reopens on the page index held in the view model;
        // otherwise it starts at page 0.
        val isShowIntro = showIntroFlag
        val startPosition =
            withState(viewModel) {
                if (isShowIntro) it.pageIndex else 0
            }
        viewBinding.viewPager.apply {
            // Swiping is disabled, so pages change only through setCurrentItem calls in this
            // class.
            isUserInputEnabled = false
            // Sets the adapter only when the pager has none, so an adapter that is already
            // attached is not replaced.
            if (this.adapter == null) {
                this.adapter = this@OnboardingFragment.adapter
            }
            setCurrentItem(startPosition, false)
        }
        viewBinding.indicatorView.apply {
            // Indicator dots are 6dp square with a 26dp gap, following the pager's current page.
            setSliderWidth(6.dp.toFloat(), 6.dp.toFloat())
            setSliderHeight(6.dp.toFloat())
            setSliderGap(26.dp.toFloat())
            setupWithViewPager(viewBinding.viewPager)
        }
        viewBinding.pagViewTop.apply {
            val composition =
                PAGFile.Load(requireContext().assets, "pag/pag_phone_login.pag")
            setComposition(composition)
            // A repeat count of 0 makes libpag loop the animation indefinitely.
            setRepeatCount(0)
        }
        ClickUtils.expandClickArea(viewBinding.ivBack, 20.dp)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(enabled = true) {
                override fun handleOnBackPressed() {
                    val isShowIntro = showIntroFlag
                    val currentFragment = getCurrentFragment()
                    // finish is true when the current page still has something of its own to go
                    // back to. For StepThreeFragment that is a child back stack entry or an
                    // earlier profile step (AGE or RESULT). For other pages it is only a child
                    // back stack entry.
                    val finish =
                        when (currentFragment) {
                            is StepThreeFragment -> {
                                val childCount = currentFragment.childFragmentManager.backStackEntryCount
                                val handMySelf =
                                    when {
                                        childCount > 0 -> true
                                        else -> previousStep(currentFragment.currentStep) != null
                                    }
                                handMySelf
                            }

                            else -> {
                                currentFragment?.let {
                                    it.childFragmentManager.backStackEntryCount > 0
                                } ?: false
                            }
                        }
                    val channel = BasicInfoConfig.channel
                    val currentItem = viewBinding.viewPager.currentItem
                    // Back navigation is only handled on the HuaweiCloud channel
                    val action =
                        when {
                            channel != "HuaweiCloud" -> BackAction.IGNORE
                            // The first real page is index 1 when the intro occupies page 0.
                            // Example: intro shown, currentItem 1, finish false, so the app goes
                            // to the background instead of leaving onboarding.
                            currentItem == (if (isShowIntro) 1 else 0) && !finish -> BackAction.MOVE_TASK_TO_BACKGROUND
                            else -> BackAction.NAVIGATE_PREVIOUS
                        }
                    when (action) {
                        BackAction.MOVE_TASK_TO_BACKGROUND -> {
                            requireActivity().moveTaskToBack(true)
                        }

                        BackAction.NAVIGATE_PREVIOUS -> {
                            handleBack()
                        }

                        BackAction.IGNORE -> {
                        }
                    }
                }
            },
        )
        // Both coroutines run in the view's lifecycle scope, so they are cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { app.lambdas.OnboardingScrollCoroutine(this@OnboardingFragment).run() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.mLogin = app.account3.AccountManager.getUserInfo()
        }
        // Back is dispatched while skip is visible (page 1), when there is no intro, or past page
        // 1. With the intro shown, page 0 does nothing.
        ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) {
            if (viewBinding.tvSkip.visibility == View.VISIBLE) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            } else if (!showIntroFlag) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            } else if (viewBinding.viewPager.currentItem > 1) {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
        ClickUtils.applySingleDebouncing(viewBinding.tvSkip, 500L) {
            // Advances one page without animation. ViewPager2 clamps the index to the last page.
            viewBinding.viewPager.setCurrentItem(viewBinding.viewPager.currentItem + 1, false)
        }
        viewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateNavigationVisibility(position)
                viewModel.updateLevel(position)
            }
        })
        // Registering the callback does not report the page already shown, so visibility and level
        // are set here once for the start page.
        updateNavigationVisibility(viewBinding.viewPager.currentItem)
        viewModel.updateLevel(viewBinding.viewPager.currentItem)
    }

    /**
     * Page 0 hides both controls. Page 1 shows skip and hides back when the intro is shown. Every
     * later page shows back and hides skip.
     */
    private fun updateNavigationVisibility(position: Int) {
        when (position) {
            0 -> {
                viewBinding.ivBack.visibility = View.INVISIBLE
                viewBinding.tvSkip.visibility = View.INVISIBLE
            }

            1 -> {
                viewBinding.ivBack.visibility = if (showIntroFlag) View.INVISIBLE else View.VISIBLE
                viewBinding.tvSkip.visibility = View.VISIBLE
            }

            else -> {
                viewBinding.ivBack.visibility = View.VISIBLE
                viewBinding.tvSkip.visibility = View.INVISIBLE
            }
        }
    }

    // The step shown before the given one, or null when there is none
    private fun previousStep(step: ProfileStep?): ProfileStep? =
        when (step) {
            ProfileStep.GENDER -> null
            ProfileStep.AGE, ProfileStep.RESULT -> ProfileStep.GENDER
            null -> null
        }

    /**
     * Unwinds the innermost state first: StepThreeFragment's child stack or profile step, then any
     * page's child stack, and only then the pager page itself.
     */
    fun handleBack() {
        val current = getCurrentFragment()
        if (current is StepThreeFragment) {
            when {
                current.childFragmentManager.backStackEntryCount > 0 -> {
                    val f = current.childFragmentManager.findFragmentById(R.id.fl_container)
                    if (f is StepThreeSelectResultFragment) {
                        // With a null name and POP_BACK_STACK_INCLUSIVE, every child entry is
                        // popped, so leaving the result screen returns to the step's base content
                        // rather than the previous child screen.
                        current.childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    } else {
                        current.childFragmentManager.popBackStack()
                    }
                    return
                }

                else -> {
                    // From AGE or RESULT with an empty child stack, returns to the gender step
                    // while staying on the same pager page.
                    if (previousStep(current.currentStep) == ProfileStep.GENDER) {
                        current.showGenderStep()
                        return
                    }
                }
            }
        }
        // 其他情况按原逻辑执行正常返回
        if (current != null) {
            when {
                current.childFragmentManager.backStackEntryCount > 0 -> {
                    val f = current.childFragmentManager.findFragmentById(R.id.fl_container)
                    if (f is StepThreeSelectResultFragment) {
                        current.childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    } else {
                        current.childFragmentManager.popBackStack()
                    }
                }

                else -> {
                    // With the intro shown, pages 0 and 1 never step back, because page 0 is the
                    // intro.
                    if (showIntroFlag && viewBinding.viewPager.currentItem <= 1) {
                        return
                    }
                    val currentItem = viewBinding.viewPager.currentItem
                    if (currentItem > 0) {
                        viewBinding.viewPager.setCurrentItem(currentItem - 1, false)
                    }
                }
            }
        }
    }

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id in this fragment's
     * childFragmentManager. The result is null if that page has not been created yet.
     */
    private fun getCurrentFragment(): Fragment? {
        val currentItem = viewBinding.viewPager.currentItem
        val current = childFragmentManager.findFragmentByTag("f" + adapter.getItemId(currentItem))
        return current
    }

    /**
     * Empty render pass required by MavericksView. The UI here is driven by the listeners, not by
     * state.
     */
    override fun invalidate() = withState(viewModel) {
    }

    override fun onResume() {
        super.onResume()
        // The play and pause checks avoid restarting or re-pausing an animation that is already in
        // that state.
        if (!viewBinding.pagViewTop.isPlaying) {
            viewBinding.pagViewTop.play()
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewBinding.pagViewTop.isPlaying) {
            viewBinding.pagViewTop.pause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops playback and drops the composition so the loaded PAG file is not held past the
        // view.
        viewBinding.pagViewTop.stop()
        viewBinding.pagViewTop.setComposition(null)
    }
}

/** This many dp in pixels of the current display. */
private val Int.dp: Int get() = com.blankj.utilcode.util.SizeUtils.dp2px(toFloat())
