/*
 * Hosts a bottom-sheet style panel inside a plain Fragment. onCreateView inflates and binds the
 * layout. onViewCreated sets up the title bar, the tap-to-close areas and the content fragment,
 * then posts a slide-up and fade-in animation. dismiss runs the reverse animation and then only
 * invokes onDismiss; the fragment never removes itself, so the owner of that callback must do so.
 * title, imageUrl and contentFragment are read only in onViewCreated, so they must be set before
 * the view exists, and binding is non-null only between onCreateView and onDestroyView.
 */
package com.dorbevo.sigma.chat.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.ClickUtils
import com.ixrara.slytherin.core.view.RoundCornerFrameLayout
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ChatFullScreenDialogLayoutBinding
import app.training.AppUtils
import me.simple.fwtv.FontWeightTextView

/**
 * 聊天专用全屏弹窗组件
 *
 *
 * 用于聊天相关的全屏弹窗场景，支持自定义标题栏、关闭按钮等功能。
 * 支持自定义Fragment作为内容区域，支持带标题和图标的标题栏。
 *
 */
class ChatFullScreenDialogFragment : Fragment() {
    companion object {
        val DEFAULT_INT: Int = 0
    }

    /**
     * Every later use goes through a null check, so a posted runnable or a dismiss that arrives
     * after the view is destroyed does not touch stale views.
     */
    @JvmField
    var binding: ChatFullScreenDialogLayoutBinding? = null

    /**
     * Runs when the dismiss animation ends, or at once when dismiss finds no view. This class
     * never closes the fragment any other way.
     */
    var onDismiss: (() -> Unit)? = null

    /**
     * A null title hides the whole top bar, so imageUrl has no effect without a title.
     */
    var title: String? = null
    var imageUrl: String? = null
    /**
     * Committed into R.id.container by onViewCreated, so it has to be assigned before the view is
     * created.
     */
    var contentFragment: Fragment? = null

    /**
     * Set by the first animated dismiss and never reset by this class, so every later dismiss call
     * returns at once.
     */
    @JvmField
    var dismissing = false
    /**
     * Both animators are kept so that onDestroyView can cancel whichever one is still running.
     */
    private var showAnimator: AnimatorSet? = null
    private var dismissAnimator: AnimatorSet? = null

    /**
     * Looks up each required child in a fixed order, and `id` always holds the id just tried. The
     * exception therefore names the first missing view; for example, if content_area is absent,
     * the message gives content_area's resource name. The root cast assumes the layout root is a
     * FrameLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.chat_full_screen_dialog_layout, container, false)
        var id = R.id.bottom_content_area
        val bottomContentArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
        if (bottomContentArea != null) {
            id = R.id.container
            val containerLayout = ViewBindings.findChildViewById<RoundCornerFrameLayout>(view, id)
            if (containerLayout != null) {
                id = R.id.content_area
                val contentArea = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (contentArea != null) {
                    id = R.id.dim_background
                    val dimBackground = ViewBindings.findChildViewById<View>(view, id)
                    if (dimBackground != null) {
                        id = R.id.iv_close
                        val ivClose = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (ivClose != null) {
                            id = R.id.title_pic_view
                            val titlePicView = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (titlePicView != null) {
                                id = R.id.title_text_view
                                val titleTextView = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                                if (titleTextView != null) {
                                    id = R.id.top_bar_layout
                                    val topBarLayout = ViewBindings.findChildViewById<LinearLayout>(view, id)
                                    if (topBarLayout != null) {
                                        id = R.id.top_blank_area
                                        val topBlankArea = ViewBindings.findChildViewById<View>(view, id)
                                        if (topBlankArea != null) {
                                            id = R.id.top_guide_line
                                            // The guideline is only checked for presence, and the
                                            // binding constructor is not given a reference to it.
                                            if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
                                                val root = view as FrameLayout
                                                binding = ChatFullScreenDialogLayoutBinding(
                                                    root, bottomContentArea, containerLayout, contentArea,
                                                    dimBackground, ivClose, titlePicView, titleTextView,
                                                    topBarLayout, topBlankArea
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Cancelling an Android animator still delivers onAnimationEnd. So if a dismiss is under way
     * here, its listener calls onDismiss before binding is cleared.
     */
    override fun onDestroyView() {
        showAnimator?.cancel()
        dismissAnimator?.cancel()
        showAnimator = null
        dismissAnimator = null
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the starting state of the show animation: the content is pushed down by the full
        // screen height (for example 2400 px on a 2400 px tall screen) and the dim layer is
        // transparent, so nothing shows until the posted animation runs.
        val h = resources.displayMetrics.heightPixels.toFloat()
        binding?.contentArea?.translationY = h
        binding?.dimBackground?.alpha = 0f

        binding?.run {
            // Hardware layers let the translation and alpha animations run without redrawing the
            // view contents on each frame.
            contentArea.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            dimBackground.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            // Converts 10 dp with system metrics, giving 30 px at density 3, and adds that to
            // every side of the close button's touch area.
            val expand = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
            ClickUtils.expandClickArea(ivClose, expand, expand, expand, expand)
            ivClose.setOnClickListener { dismiss() }

            val radius = 12f
            // Only the top corners are rounded. 12 dp is truncated to whole pixels before being
            // stored as a float, so density 2.75 gives 33 px rather than 33.0 from an exact
            // conversion.
            container.topLeftRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, Resources.getSystem().displayMetrics).toInt().toFloat()
            container.topRightRadius = (
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, Resources.getSystem().displayMetrics)
                    .toInt().toFloat()
            )
            container.bottomLeftRadius = 0f
            container.bottomRightRadius = 0f

            val t = title
            if (t != null) {
                topBarLayout.visibility = View.VISIBLE
                titleTextView.text = t

                // The picture is only considered when a title exists; with a title but no imageUrl
                // the picture view is hidden, otherwise it is loaded with 4 dp rounding.
                val imgUrl = imageUrl
                if (imgUrl != null) {
                    AppUtils.loadRoundedImage(titlePicView, imgUrl, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics))
                } else {
                    titlePicView.visibility = View.GONE
                }
            } else {
                topBarLayout.visibility = View.GONE
            }

            // Taps on the dim layer or on the blank strip above the sheet close the panel.
            dimBackground.setOnClickListener { dismiss() }
            topBlankArea.setOnClickListener { dismiss() }
            // 拦截内容区域的点击
            bottomContentArea.setOnClickListener { }
        }

        // commitAllowingStateLoss does not throw when state has already been saved, at the cost of
        // that transaction possibly not being restored.
        contentFragment?.let { fragment ->
            childFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
        }

        // Posted so that it runs after layout. binding is re-read because the view may be
        // destroyed before the runnable runs. The content animates from its current offset, the
        // screen height, to 0 over 280 ms, while the dim layer fades in.
        view.post {
            val binding = binding ?: return@post
            val contentAnim = ObjectAnimator.ofFloat(
                binding.contentArea, View.TRANSLATION_Y, binding.contentArea.translationY, 0f
            )
            val backgroundAnim = ObjectAnimator.ofFloat(binding.dimBackground, View.ALPHA, 0f, 1f)
            showAnimator = AnimatorSet().apply {
                playTogether(contentAnim, backgroundAnim)
                duration = 280
                start()
            }
        }
    }

    /**
     * Either animates the panel out and then calls onDismiss, or calls it at once when there is no
     * view. If the fragment is not added, it does nothing at all.
     */
    fun dismiss() {
        if (dismissing) return
        if (!isAdded) return

        fun safeDismiss() {
            onDismiss?.invoke()
        }

        val binding = binding

        // With no view there is nothing to animate. The callback runs directly and dismissing
        // stays false.
        if (binding == null) {
            safeDismiss()
            return
        }

        dismissing = true
        dismissAnimator?.cancel()

        binding.run {
            contentArea.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            dimBackground.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            // Slides down by the content's own height, not by the screen height used on show,
            // always starting from 0. A 1200 px tall sheet, for example, ends 1200 px down.
            val h = contentArea.height.toFloat()
            val contentAnim = ObjectAnimator.ofFloat(contentArea, View.TRANSLATION_Y, 0f, h).apply {
                // Accelerating curves start slowly and speed up toward the end; the factor of 1.5
                // makes the sheet accelerate more sharply than the fade.
                interpolator = AccelerateInterpolator(1.5f)
            }
            val backgroundAnim = ObjectAnimator.ofFloat(dimBackground, View.ALPHA, 1f, 0f).apply {
                interpolator = AccelerateInterpolator()
            }

            dismissAnimator = AnimatorSet().apply {
                playTogether(contentAnim, backgroundAnim)
                duration = 280
                // onDismiss waits for the end of the animation, which also arrives when
                // onDestroyView cancels it.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        safeDismiss()
                    }
                })
                start()
            }
        }
    }
}
