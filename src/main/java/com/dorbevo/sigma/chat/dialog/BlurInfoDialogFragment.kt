/*
 * Full-screen dialog that shows a title and scrollable text on a card over a blurred background
 * bitmap supplied by the caller. The window is made transparent and stretched to full size. All
 * views start invisible and animate in after the first layout. A backdrop tap or the debounced
 * close button plays a short fade-out, then reports the DismissSource through onDismiss and
 * dismisses. The dismissing flag lets only the first trigger run. blurredBitmap must be set before
 * onViewCreated to appear, and it is recycled when the fragment is destroyed.
 */
package com.dorbevo.sigma.chat.dialog

import android.content.res.Resources

import android.util.TypedValue

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ClickUtils
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.DialogBlurInfoBinding
import app.drawable.RoundRectBorderDrawable
import app.log.AppLog

/**
 * Displays an info card over a blurred background.
 */
class BlurInfoDialogFragment : DialogFragment() {

    /**
     * Tells the onDismiss callback which control closed the dialog.
     */
    enum class DismissSource {
        CLOSE_BUTTON,
        BACKGROUND
    }

    companion object {
        private const val TAG = "Sig-Dlg-BlurInfo"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_CONTENT = "arg_content"
    }

    private var _binding: DialogBlurInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    var onDismiss: ((DismissSource) -> Unit)? = null

    /**
     * Set by the first dismiss trigger so a second tap cannot start another fade; reset when the
     * view is created.
     */
    private var dismissing = false

    /**
     * Blurred background bitmap; recycled in onDestroy.
     */
    var blurredBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BlurDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background leaves the blurred image view as the only backdrop; dim
        // amount 0 means the dim flag adds no darkening.
        dialog.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0f)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBlurInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycled after super; once assigned, the bitmap belongs to this fragment and must not be
        // used elsewhere afterwards.
        blurredBitmap?.recycle()
        blurredBitmap = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ImmersionBar.with(this).run {
            transparentBar()
            init()
        }

        // Missing arguments show as empty text instead of failing.
        val title = arguments?.getString(ARG_TITLE) ?: ""
        val content = arguments?.getString(ARG_CONTENT) ?: ""

        blurredBitmap?.let {
            AppLog.logDebug(TAG, "Setting blurred bitmap: " + it.width + "x" + it.height)
            binding.blurBackground.setImageBitmap(it)
        } ?: AppLog.logWarn(TAG, "blurredBitmap is null!")

        // Initial state: hidden until the entrance animation
        dismissing = false
        // These match the start values of the entrance animators, so nothing flashes before the
        // animation runs.
        binding.blurBackground.alpha = 0f
        binding.cardContainer.alpha = 0f; binding.cardContainer.scaleX = 0f; binding.cardContainer.scaleY = 0f
        binding.closeBtn.alpha = 0f
        binding.iconWordExplain.alpha = 0f

        // Interactions
        // Tapping the backdrop dismisses the dialog.
        binding.root.setOnClickListener {
            if (!dismissing) {
                dismissing = true
                dismissAnimated {
                    onDismiss?.invoke(DismissSource.BACKGROUND)
                    dismiss()
                }
            }
        }

        // Gradient border
        binding.cardContainer.background = RoundRectBorderDrawable().apply {
            colors =
                intArrayOf(
                    Color.parseColor("#80FFFFFF"),
                    Color.parseColor("#80FFFFFF"),
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#80FFFFFF"),
                    Color.parseColor("#80FFFFFF")
                )
            // Five stops; the stop at 0.5 uses a different color from the other four, which share
            // one.
            positions =
                floatArrayOf(0f, 0.4f, 0.5f, 0.6f, 1f)
            // dp is converted with system metrics and truncated to whole pixels: at density 2.75,
            // 16dp gives 44 and 1dp gives 2.75, which becomes 2.
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt().toFloat()
            filled = true
            fillPaint.color = Color.parseColor("#14FFFFFF")
            invalidateSelf()
        }

        // Consume taps on the card so they don't reach the backdrop
        binding.cardContainer.setOnClickListener { }

        binding.tvTitle.text = title
        binding.tvContent.text = content
        // Lets long content scroll inside the text view.
        binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()

        ClickUtils.expandClickArea(binding.closeBtn, 10, 10, 10, 10)


        // Close button, debounced
        ClickUtils.applyGlobalDebouncing(arrayOf<View>(binding.closeBtn), 1000L) {
            if (!dismissing) {
                dismissing = true
                dismissAnimated {
                    onDismiss?.invoke(DismissSource.CLOSE_BUTTON)
                    dismiss()
                }
            }
        }

        // Posting runs after the view is attached. The _binding check skips the animation if the
        // view was destroyed first, and with no duration set the animator default applies.
        view.post {
            // Entrance animation
            val currentBinding = _binding ?: return@post
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(currentBinding.blurBackground, View.ALPHA, 0f, 1f),
                    ObjectAnimator.ofFloat(currentBinding.cardContainer, View.ALPHA, 0f, 1f),
                    ObjectAnimator.ofFloat(currentBinding.cardContainer, View.SCALE_X, 0f, 1f),
                    ObjectAnimator.ofFloat(currentBinding.cardContainer, View.SCALE_Y, 0f, 1f),
                    ObjectAnimator.ofFloat(currentBinding.closeBtn, View.ALPHA, 0f, 1f),
                    ObjectAnimator.ofFloat(currentBinding.iconWordExplain, View.ALPHA, 0f, 1f)
                )
            }.start()
        }
    }

    /**
     * Fades the four views together over 100 ms and then calls onEnd. It reads binding, so it must
     * run while the view exists, and the card's scale is left as it is.
     */
    fun dismissAnimated(onEnd: () -> Unit) {
        val backgroundFade = ObjectAnimator.ofFloat(binding.blurBackground, View.ALPHA, 1f, 0f).apply {
            duration = 100
        }
        val cardFade = ObjectAnimator.ofFloat(binding.cardContainer, View.ALPHA, 1f, 0f).apply {
            duration = 100
        }
        val closeFade = ObjectAnimator.ofFloat(binding.closeBtn, View.ALPHA, 1f, 0f).apply {
            duration = 100
        }
        val iconFade = ObjectAnimator.ofFloat(binding.iconWordExplain, View.ALPHA, 1f, 0f).apply {
            duration = 100
        }

        AnimatorSet().apply {
            playTogether(backgroundFade, cardFade, closeFade, iconFade)
            addListener(object : AnimatorListenerAdapter() {
                // Animator also calls onAnimationEnd after a cancel, so onEnd still runs then.
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
        }.start()
    }
}
