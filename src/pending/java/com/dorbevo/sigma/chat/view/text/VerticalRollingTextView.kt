package com.dorbevo.sigma.chat.view.text

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ViewVerticalRollingTextBinding
import kotlin.math.ceil
import kotlin.math.max

class VerticalRollingTextView @JvmOverloads constructor(context: Context,
attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr)
{
    private val binding: ViewVerticalRollingTextBinding
    var animator: ValueAnimator? = null
    var onTextDisplayed: ((String) -> Unit)? = null
    private var animatingText: String? = null
    var currentText = ""
        private set
    var targetText = ""
        private set
    private var hasText = false
    private var contentHeight = 0f

    private var fixedViewportHeight = 0
    private var scrollDistance: Float? = null
    private var animationDuration = DEFAULT_ANIMATION_DURATION
    private var firstAnimationDuration = DEFAULT_FIRST_ANIMATION_DURATION
    var enterInterpolator: TimeInterpolator = ENTER_INTERPOLATOR
    var exitInterpolator: TimeInterpolator = EXIT_INTERPOLATOR

    private val resetOnHidden: Boolean

    init
    {
        val view = LayoutInflater.from(context).inflate(R.layout.view_vertical_rolling_text, this, false)
        addView(view)
        binding = ViewVerticalRollingTextBinding.bind(view)

        val a = context.obtainStyledAttributes(attrs, R.styleable.VerticalRollingTextView)

        try
        {
            val textColor = a.getColorStateList(R.styleable.VerticalRollingTextView_android_textColor)
            val textSize = a.getDimension(R.styleable.VerticalRollingTextView_android_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics))
            val gravity = a.getInt(R.styleable.VerticalRollingTextView_android_gravity, Gravity.TOP or Gravity.START)

            for (textView in arrayOf(binding.currentText, binding.nextText))
            {
                if (textColor != null) textView.setTextColor(textColor)
                else textView.setTextColor(Color.GRAY)

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                textView.gravity = gravity
            }

            animationDuration = a.getInt(R.styleable.VerticalRollingTextView_vrt_animationDuration, DEFAULT_ANIMATION_DURATION.toInt()).toLong().coerceAtLeast(1L)
        }
        finally
        {
            a.recycle()
        }

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // resetOnHidden is always true, so every guard on it passes.
        resetOnHidden = true
    }

    fun setText(text: CharSequence?)
    {
        // Chuan hoa xuong dong ve \n
        val targetText = (text?.toString() ?: "").replace("\r\n", "\n").replace('\r', '\n')

        if (this.targetText == targetText) return
        this.targetText = targetText

        // Text rong hoac view dang an thi bo animation
        if (targetText.isEmpty() || (isAttachedToWindow && (!isShown || windowVisibility != VISIBLE)))
            resetAnimation()
        else if (animator == null)
            prepareNextText()
    }

    // Dat text dich vao nextText, lan layout sau se chay animation
    private fun prepareNextText()
    {
        // If the target returned to the shown text, nextText is blanked. The following onLayout
        // then returns early.
        binding.nextText.text = if (targetText == currentText) "" else targetText
        requestLayout()
    }

    private fun showCurrentText()
    {
        binding.currentText.text = currentText
        binding.currentText.translationY = 0f
        binding.nextText.visibility = INVISIBLE
        binding.nextText.translationY = 0f
        binding.nextText.text = ""
        contentDescription = currentText
        // This fires after every display, including jumps made by resetAnimation.
        onTextDisplayed?.invoke(currentText) // Callback xong thi show ve currentText
    }

    // Huy animator va hien thang targetText
    private fun resetAnimation()
    {
        animator?.let {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
        }

        // Xong thi set default lai, va set lai text
        animator = null
        animatingText = null
        currentText = targetText
        hasText = currentText.isNotEmpty()
        showCurrentText()
        requestLayout()
    }

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()

        if (resetOnHidden && currentText != targetText)
            prepareNextText()
    }

    override fun onDetachedFromWindow()
    {
        if (resetOnHidden) resetAnimation()
        super.onDetachedFromWindow()
    }

    // Animation MAIN Entry ( Show - Hide )
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
    {
        super.onLayout(changed, left, top, right, bottom)

        // A roll starts only when idle and the target differs from what is shown. Otherwise this
        // is a no-op layout.
        if (!resetOnHidden || animator != null || currentText == targetText) return
        // When hidden, detached or zero-sized, the view jumps straight to the target instead of
        // animating.
        if (!isAttachedToWindow || !isShown || windowVisibility != VISIBLE || binding.root.width <= 0 || binding.root.height <= 0)
        {
            if (isAttachedToWindow) resetAnimation()
            return
        }

        // Lan dau hien text thi dung duration va interpolator rieng
        val isFirstRevealed = !hasText
        
        // Setup Animation
        val revealedText = targetText
        // onMeasure sizes for the text in flight, not for a newer target queued behind it.
        animatingText = revealedText
        // The explicit distance wins. Otherwise the measured content height is used, or one line
        // height before any measure.
        val scrollDistance = this.scrollDistance ?: if (contentHeight > 0f) contentHeight else binding.nextText.lineHeight.toFloat()
        binding.nextText.text = revealedText
        // The incoming text starts one distance below and slides to 0. The outgoing text slides up
        // by the same distance.
        binding.nextText.translationY = scrollDistance
        binding.nextText.visibility = VISIBLE

        // Prepare animation
        ValueAnimator.ofFloat(0f, 1f).apply {
                setDuration(if (isFirstRevealed) firstAnimationDuration else animationDuration)
                setInterpolator(if (isFirstRevealed) enterInterpolator else exitInterpolator)
                addUpdateListener {
                    val progress = it.animatedValue as Float
                    binding.nextText.translationY = scrollDistance * (1f - progress)
                    if (!isFirstRevealed) binding.currentText.translationY = -scrollDistance * progress
                }
                addListener(object : AnimatorListenerAdapter()
                {
                    override fun onAnimationEnd(animation: Animator)
                    {
                        // This ignores end events from a replaced animator.
                        if (animator !== animation) return

                        animator = null
                        animatingText = null
                        currentText = revealedText
                        hasText = currentText.isNotEmpty()
                        showCurrentText()

                        // This chains to a target that arrived mid-roll. Otherwise it relayouts so
                        // that measuring drops animatingText.
                        if (currentText != targetText) prepareNextText()
                        else requestLayout()
                    }
                })
                animator = this
                start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        // Measure
        val targetWidth =
            max(Layout.getDesiredWidth(currentText, binding.currentText.paint), Layout.getDesiredWidth(animatingText
                ?: targetText, binding.nextText.paint))
        val rollingWidth = max(suggestedMinimumWidth, ceil(targetWidth).toInt() + paddingLeft + paddingRight)
        val measuredWidth = resolveSize(rollingWidth, widthMeasureSpec)
        val textWidth = (measuredWidth - paddingLeft - paddingRight).coerceAtLeast(0)
        val exactlyTextWidthSpec = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY)
        
        //  Measure Child
        val wrapSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        binding.currentText.measure(exactlyTextWidthSpec, wrapSpec)
        binding.nextText.measure(exactlyTextWidthSpec, wrapSpec)
        val measuredContentHeight = max(binding.currentText.measuredHeight, binding.nextText.measuredHeight)
        
        // Measure Height
        contentHeight = measuredContentHeight.toFloat()
        // A fixed viewport height above 0 replaces the measured content height.
        val viewportHeight = if (fixedViewportHeight > 0) fixedViewportHeight else measuredContentHeight
        val measuredHeight = max(suggestedMinimumHeight, viewportHeight + paddingTop + paddingBottom)

        // This forces the inner layout to lay out again on the next pass even if its bounds are
        // unchanged.
        binding.root.forceLayout()

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(resolveSize(measuredHeight, heightMeasureSpec), MeasureSpec.EXACTLY))
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // The running roll captured the old scroll distance, so it jumps to the target.
        if (resetOnHidden && animator != null) resetAnimation()
    }

    override fun onWindowVisibilityChanged(visibility: Int)
    {
        super.onWindowVisibilityChanged(visibility)
        if (!resetOnHidden) return
        if (visibility != VISIBLE) resetAnimation()
    }

    override fun onVisibilityAggregated(isVisible: Boolean)
    {
        super.onVisibilityAggregated(isVisible)
        if (!resetOnHidden) return
        if (!isVisible) resetAnimation()
    }

    // --- Format set get Attributes ---
    fun setFixedViewportHeight(heightDp: Float)
    {
        // A value of 0 means the content height is used. Pixels are truncated toward zero.
        val heightPx = heightDp.coerceAtLeast(0f) * resources.displayMetrics.density
        fixedViewportHeight = heightPx.toInt()
        requestLayout()
    }

    fun setMaxLines(maxLines: Int)
    {
        val maxLines = maxLines.coerceAtLeast(1)

        for (textView in arrayOf(binding.currentText, binding.nextText)) {
            textView.maxLines = maxLines
            textView.ellipsize = TextUtils.TruncateAt.END
        }

        requestLayout()
    }

    fun setTextSize(sizeSp: Float)
    {
        val sizeSp = if (sizeSp.isInfinite() || sizeSp.isNaN() || sizeSp <= 0f) 12f else sizeSp

        // The roll in progress was sized with the old metrics, so it is finished before the size
        // changes.
        resetAnimation()

        binding.currentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        binding.nextText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    }

    // Them line spacing de moi dong cao dung lineHeightSp
    fun setLineHeight(lineHeightSp: Float)
    {
        val lineHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, lineHeightSp.coerceAtLeast(0f), resources.displayMetrics)

        for (textView in arrayOf(binding.currentText, binding.nextText))
        {
            val metrics = textView.paint.fontMetricsInt
            // Extra spacing pads each line up to the requested height. For example, if 20sp
            // becomes 40px and the font box is 34px, 6px is added. It is never negative.
            val extraSpacing = (lineHeightPx - (metrics.bottom - metrics.top)).coerceAtLeast(0f)
            textView.setLineSpacing(extraSpacing, 1f)
        }

        requestLayout()
    }

    fun setGravity(gravity: Int)
    {
        var gravity = gravity
        
        // Missing horizontal or vertical gravity falls back to START or TOP, matching the init
        // default.
        if ((gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0)
            gravity = gravity or Gravity.START
        if ((gravity and Gravity.VERTICAL_GRAVITY_MASK) == 0)
            gravity = gravity or Gravity.TOP

        // An unchanged gravity keeps a running roll going.
        if (binding.currentText.gravity == gravity) return

        resetAnimation()

        binding.currentText.gravity = gravity
        binding.nextText.gravity = gravity
    }

    fun setTextColor(color: Int)
    {
        binding.currentText.setTextColor(color)
        binding.nextText.setTextColor(color)
    }

    // Khoang truot tinh bang dp
    fun setScrollDistance(distanceDp: Float)
    {
        // This applies from the next roll, because each roll captures its distance when it starts.
        val distancePx = distanceDp.coerceAtLeast(0f) * resources.displayMetrics.density

        scrollDistance = distancePx
    }

    @Suppress("unused")
    fun setAnimationDuration(durationMs: Long)
    {
        // This applies from the next roll.
        animationDuration = durationMs.coerceAtLeast(1L)
    }

    fun setFirstAnimationDuration(durationMs: Long)
    {
        firstAnimationDuration = durationMs.coerceAtLeast(1L)
    }

    companion object
    {
        private const val DEFAULT_ANIMATION_DURATION = 420L
        private const val DEFAULT_FIRST_ANIMATION_DURATION = 360L
        val ENTER_INTERPOLATOR: TimeInterpolator = PathInterpolator(0.22f, 1f, 0.36f, 1f)
        val EXIT_INTERPOLATOR: TimeInterpolator = PathInterpolator(0.65f, 0f, 0.35f, 1f)
    }
}
