/*
 * Shows an emoji grid as a frameless dialog anchored to the bottom, taking the full screen width
 * and three quarters of the screen height, and slides it up when shown. onStart sizes the window
 * and, until the first show, pushes the view down out of sight. The show listener set in
 * onViewCreated then marks hasSlidIn and animates the view back to zero translation. onViewCreated
 * also sets up a six-column grid and asks the view model to load data. Mavericks state changes
 * then reach invalidate, which rebuilds the grid. playExitAnimation slides the view down by its
 * own height, and closeFragmentAfterAnimation dismisses the dialog, falling back to a back press
 * if dismiss throws.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import app.log.AppLog
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ScreenUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentMemoryStampSlideBinding
import com.dorbevo.sigma.run.state.MemoryStampSlideState
import com.dorbevo.sigma.run.viewmodel.MemoryStampSlideViewModel
import app.download5.SwitchCallback

class MemoryStampSlideFragment :
    BaseDialogFragment(R.layout.fragment_memory_stamp_slide), MavericksView {

    /**
     * Bound through BindingFactory, so it can only be read once the fragment's view exists.
     */
    val viewBinding: FragmentMemoryStampSlideBinding by viewBinding(BindingFactory())
    val viewModel: MemoryStampSlideViewModel by fragmentViewModel()

    @JvmField var isDragging: Boolean = false
    @JvmField var downRawY: Float = 0f
    @JvmField var currentRawY: Float = 0f
    @JvmField val closeThreshold: Float = 60f
    /**
     * Stays false until the dialog is first shown, so a later onStart does not push the already
     * visible panel off screen again.
     */
    private var hasSlidIn: Boolean = false

    init {
        // Set in the constructor so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentTheme)
    }

    override fun getPageId(): String = "running_page"

    override fun getPageName(): String = "running_emoji_slide"

    override fun getPageIndex(): Int = 84445

    companion object {
    /**
     * Jumps the view down by slidePixel and animates it back to 0 over 260 ms while decelerating.
     * If starting the animation throws, the view is snapped to 0 so it is not left off screen.
     */
    @JvmStatic fun slideUp(slidePixel: Int, dialogView: View) {
        try {
            dialogView.translationY = slidePixel.toFloat()
            dialogView.animate()
                .translationY(0f)
                .setDuration(260L)
                .setInterpolator(
                    DecelerateInterpolator(1.5f)
                )
                .setListener(TranslationResetAnimatorListener(dialogView))
                .start()
        } catch (e: Exception) {
            AppLog.logError(
                "MemoryStampSlideFragment",
                "performSlideUpAnimationInternal - 浮层上移动画执行失败",
                e
            )
            dialogView.translationY = 0f
        }
    }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the dialog window becomes the parent.
        val view = inflater.inflate(R.layout.fragment_memory_stamp_slide, container, false)
        // The root width comes from ScreenUtils.getScreenWidth() and its height wraps the content, replacing any params
        // taken from container.
        view.layoutParams =
            ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    override fun onStart() {
        super.onStart()

        try {
            dialog?.let { dlg ->
                dlg.window?.let { window ->
                    val screenHeight: Int = ScreenUtils.getScreenHeight()
                    val screenWidth: Int = ScreenUtils.getScreenWidth()
                    val layoutParams: WindowManager.LayoutParams = window.attributes
                    layoutParams.width = screenWidth
                    // The window height is 75% of screenHeight from ScreenUtils.getScreenHeight(), and the window sits at
                    // the bottom. For example, 2000 gives 1500 px.
                    layoutParams.height = ((screenHeight * 0.75).toInt())
                    layoutParams.gravity = Gravity.BOTTOM
                    window.attributes = layoutParams
                    // 透明背景
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }

            // 设置初始位置在屏幕底部
            view?.takeIf { !hasSlidIn }?.let { dialogView ->
                val screenHeight: Int = ScreenUtils.getScreenHeight()
                // This matches the window height set above, so the whole panel starts just below
                // the visible area until the show listener slides it in.
                dialogView.translationY =
                    (screenHeight * 0.75).toFloat()
            }
        } catch (e1: Exception) {
            AppLog.logError("MemoryStampSlideFragment", "onStart - Dialog 样式初始化失败", e1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Six emojis per row.
        viewBinding.rcvEmoji.layoutManager = GridLayoutManager(requireContext(), 6)
        viewBinding.rcvEmoji.setNestedScrollingEnabled(false)

        // 设置Dialog show监听器来执行自定义动画
        dialog?.setOnShowListener {
            // Dialog显示时执行动画
            hasSlidIn = true
            // By show time the view has been laid out, so its measured height replaces the onStart
            // offset as the starting point of the slide.
            slideUp(view.height, view)
        }

        // The result arrives as state, which is rendered in invalidate.
        viewModel.loadEmojiData()
    }

    /**
     * Mavericks calls this on state changes. The grid is rebuilt from the state's emoji sections,
     * each header followed by its emojis (SwitchCallback 22).
     */
    override fun invalidate() {
        withState(viewModel) { state: MemoryStampSlideState -> SwitchCallback(this, 22).invoke(state) }
    }



    /**
     * Any failure is logged and swallowed; if both dismiss and the back press fail, the fragment
     * stays open.
     */
    fun closeFragmentAfterAnimation() {
        try {
            // 优先使用DialogFragment的关闭方法
            dismiss()
        } catch (e: Exception) {
            AppLog.logError("MemoryStampSlideFragment", "closeFragmentAfterAnimation - 关闭Dialog失败: ${e.message}", e)
            // 备用方案：如果DialogFragment关闭失败，尝试其他方式
            try {
                requireActivity().onBackPressed()
            } catch (e2: Exception) {
                AppLog.logError("MemoryStampSlideFragment", "closeFragmentAfterAnimation - onBackPressed失败", e2)
            }
        }
    }

    /**
     * The target is the view's own height, which slides it fully below its resting position. onEnd
     * runs on end or cancel through AnimationEndListener, and also directly if the animation
     * cannot be started.
     */
    fun playExitAnimation(dialogView: View, onEnd: () -> Unit) {
        try {
            val slideDistance: Float = dialogView.height.toFloat()
            dialogView.animate()
                .translationY(slideDistance)
                .setDuration(260L)
                .setInterpolator(
                    DecelerateInterpolator(1.5f)
                )
                .setListener(AnimationEndListener(onEnd))
                .start()
        } catch (e: Exception) {
            AppLog.logError(
                "MemoryStampSlideFragment",
                "performSlideDownAnimation - 浮层下移动画执行失败",
                e
            )
            onEnd()
        }
    }





}
