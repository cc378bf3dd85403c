/*
 * Paints the text with a horizontal LinearGradient that a ValueAnimator slides across the view,
 * giving a moving highlight. startAnimation checks that the view is attached, shown and sized,
 * then configureAnimator works out the sweep range and calls updateGradient. updateGradient builds
 * the shader from baseColors and highlightColor and puts it on the text paint. Each frame rotates
 * and translates the shared gradientMatrix on that shader. stopShimmer removes the animator and
 * the shader and restores the plain base color. Lifecycle callbacks, size changes and most setters
 * go through stopShimmer and then startAnimation, so new parameters take effect on the next run.
 */
package com.dorbevo.sigma.chat.view.text

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import com.dorbevo.sigma.chat.R
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.tan

class ShimmerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * The running animator, or null when no shimmer is active; the end listener compares against
     * it so an animator that was replaced is ignored.
     */
    private var animator: ValueAnimator? = null
    private val gradientMatrix = Matrix()
    var startDelay = 0L
    var repeatDelay = 0L

    /**
     * Non-null while a shimmer shader is on the paint; the color setters use it to choose between
     * rebuilding the gradient and setting the color plainly.
     */
    var shimmerGradient: LinearGradient? = null
    private var highlightColor = Color.WHITE

    private var shimmerWidth = DEFAULT_SHIMMER_WIDTH * resources.displayMetrics.density
    /**
     * When set, the band length is the view width times this ratio and the sweep uses a different
     * range; null means the fixed shimmerWidth in pixels is used.
     */
    private var widthRatio: Float? = null

    var animationDuration = DEFAULT_ANIMATION_DURATION
    private var shimmerSpeed = DEFAULT_SHIMMER_SPEED
    private var shimmerAngle = 0f
    private var gradientStart = 0f
    private var gradientEnd = 0f

    private var shimmerInterpolator: TimeInterpolator = LinearInterpolator()

    /**
     * Must have the same length as highlightAlphas, because LinearGradient rejects color and
     * position arrays of different lengths.
     */
    var gradientPositions = DEFAULT_POSITIONS
    var highlightAlphas = DEFAULT_ALPHAS
    private var shimmerLength = shimmerWidth
    var singlePass = false

    var autoStart = true
    /**
     * The color the text shows without a shimmer, and the base the highlight is blended onto; kept
     * here because the TextView's own color is overwritten while the shader is active.
     */
    private var baseColors: ColorStateList = textColors

    init
    {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerTextView)

        try
        {
            val baseColor = a.getColor(R.styleable.ShimmerTextView_stv_baseColor, currentTextColor)
            baseColors = ColorStateList.valueOf(baseColor)
            super.setTextColor(baseColor)
            highlightColor = a.getColor(R.styleable.ShimmerTextView_stv_highlightColor, Color.WHITE)
            // getDimension returns pixels, so the value is turned back into dp before
            // shimmerWidthToPx clamps it and converts again; for example 400px at density 2 is
            // 200dp, clamped to 160dp, giving 320px.
            shimmerWidth = shimmerWidthToPx(a.getDimension(R.styleable.ShimmerTextView_stv_shimmerWidth, shimmerWidth) / resources.displayMetrics.density)
            animationDuration = a.getInt(R.styleable.ShimmerTextView_stv_animationDuration, DEFAULT_ANIMATION_DURATION.toInt()).toLong().coerceAtLeast(1L)
            // Speeds below 0.1 are raised to 0.1, which keeps the later division of the duration
            // by the speed finite.
            shimmerSpeed = a.getFloat(R.styleable.ShimmerTextView_stv_shimmerSpeed, DEFAULT_SHIMMER_SPEED).coerceAtLeast(0.1f)
            shimmerAngle = a.getFloat(R.styleable.ShimmerTextView_stv_shimmerAngle, 0f).coerceIn(-45f, 45f)
            autoStart = a.getBoolean(R.styleable.ShimmerTextView_stv_autoStart, true)
        }
        finally
        {
            a.recycle()
        }
    }

    override fun setTextColor(color: Int)
    {
        baseColors = ColorStateList.valueOf(color)

        // Without a shimmer the color goes straight to the TextView; with one, only the gradient
        // is rebuilt on the new base and the paint color stays as updateGradient set it.
        if (shimmerGradient == null)
            super.setTextColor(baseColors)
        else
        {
            updateGradient()
            invalidate()
        }
    }

    override fun setTextColor(colors: ColorStateList)
    {
        baseColors = colors

        if (shimmerGradient == null)
            super.setTextColor(colors)
        else
        {
            updateGradient()
            invalidate()
        }
    }

    fun setShimmerColor(color: Int)
    {
        if (highlightColor == color) return
        highlightColor = color

        if (shimmerGradient != null)
        {
            updateGradient()
            invalidate()
        }
    }

    // Width tinh bang dp, quy doi qua density.
    fun setShimmerWidth(width: Float)
    {
        // Leaving ratio mode needs a restart even when the pixel width is unchanged, because the
        // two modes use different sweep ranges.
        val shouldRestart = widthRatio != null
        widthRatio = null
        val calculated = shimmerWidthToPx(width)

        if (shimmerWidth != calculated)
        {
            shimmerWidth = calculated

            // A running animator is reconfigured in place; its play time is saved and written back
            // so the sweep keeps its position instead of starting over.
            animator?.let {
                val currentPlayTime = it.currentPlayTime
                configureAnimator(it)
                it.currentPlayTime = currentPlayTime
            }
        }
        else if (shouldRestart)
            restartShimmer()
    }

    // Animator da start bat dappdate xuyen suot nen sua tham so xong phai reset animation.
    fun setShimmerAngle(angle: Float)
    {
        // NaN or infinite angles fall back to 0 and others are clamped to ±45 degrees, which keeps
        // tan finite in configureAnimator.
        val angle = if (angle.isInfinite() || angle.isNaN()) 0f else angle.coerceIn(-45f, 45f)

        if (shimmerAngle == angle) return
        shimmerAngle = angle

        restartShimmer()
    }

    fun setShimmerWidthRatio(ratio: Float)
    {
        // Ratios below 1 are raised to 1, so the band is never narrower than the view.
        val ratio = if (ratio.isInfinite() || ratio.isNaN()) 1f else ratio.coerceAtLeast(1f)
        if (widthRatio == ratio) return
        widthRatio = ratio

        restartShimmer()
    }

    // Speed la he so chia vao duration cua moi luot quet.
    fun setShimmerSpeed(speed: Float)
    {
        val speed = if (speed.isInfinite() || speed.isNaN()) DEFAULT_SHIMMER_SPEED else speed.coerceAtLeast(0.1f)
        if (shimmerSpeed == speed) return
        shimmerSpeed = speed

        restartShimmer()
    }

    fun setShimmerInterpolator(interpolator: TimeInterpolator)
    {
        shimmerInterpolator = interpolator
        restartShimmer()
    }

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow()
    {
        stopShimmer(true)
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int)
    {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == VISIBLE) startAnimation()
        else stopShimmer(true)
    }

    override fun onWindowVisibilityChanged(visibility: Int)
    {
        super.onWindowVisibilityChanged(visibility)

        if (visibility == VISIBLE) startAnimation()
        else stopShimmer(true)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        // The band length and sweep range depend on width and height, so a resize rebuilds the
        // animator from scratch.
        if (width != oldWidth || height != oldHeight)
        {
            stopShimmer(false)
            startAnimation()
        }
    }

    // Mau nen lay theo drawable state nen doi state thi dung lai gradient
    override fun drawableStateChanged()
    {
        super.drawableStateChanged()

        if (shimmerGradient != null)
        {
            updateGradient()
            invalidate()
        }
    }

    fun startAnimation()
    {
        // The attach, visibility and size callbacks call this again, so a start refused because of
        // view state or size is retried once those change.
        if (!autoStart) return
        if (!isAttachedToWindow || !isShown || windowVisibility != VISIBLE) return
        if (width <= 0 || height <= 0) return

        val current = animator
        // isStarted is already true during startDelay, so a delayed animator is not started twice.
        if (current != null && current.isStarted) return

        ValueAnimator().apply {
            configureAnimator(this)
            // Example: 1600 ms at speed 2 gives an 800 ms sweep; with repeatDelay 400 each cycle
            // lasts 1200 ms, and a single pass drops the delay.
            val activeDuration = (animationDuration / shimmerSpeed).toLong().coerceAtLeast(1L)
            val totalDuration = activeDuration + if (singlePass) 0L else repeatDelay
            setDuration(totalDuration)
            setStartDelay(this@ShimmerTextView.startDelay)
            setRepeatCount(if (singlePass) 0 else ValueAnimator.INFINITE)
            setRepeatMode(ValueAnimator.RESTART)
            setInterpolator(LinearInterpolator())
            // Phan dau moi luot la quet gradient, phan con lai la repeatDelay
            addUpdateListener {
                val elapsed = it.animatedFraction * totalDuration
                // Fraction 0.5 of a 1200 ms cycle is 600 ms, so the interpolator gets 0.75; from
                // 800 ms on the input clamps to 1 and the band rests at gradientEnd until the
                // cycle restarts.
                val progress = shimmerInterpolator.getInterpolation((elapsed / activeDuration).coerceAtMost(1f))
                val gradient = shimmerGradient ?: return@addUpdateListener
                // The matrix is rebuilt each frame, rotating first and translating after, so the
                // offset along x does not change the tilt.
                gradientMatrix.setRotate(shimmerAngle)
                gradientMatrix.postTranslate(gradientStart + (gradientEnd - gradientStart) * progress, 0f)
                gradient.setLocalMatrix(gradientMatrix)
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter()
            {
                override fun onAnimationEnd(animation: Animator)
                {
                    // Only the current animator ends a single pass; turning autoStart off stops
                    // later attach or visibility events from replaying it.
                    if (animator === animation && singlePass)
                    {
                        autoStart = false
                        singlePass = false
                        stopShimmer(false)
                    }
                }
            })
            animator = this
            start()
        }
    }

    fun stopShimmer(removeListeners: Boolean)
    {
        // Detach and hide pass true here, so a single pass cut short by them is dropped and not
        // replayed.
        if (removeListeners && singlePass)
        {
            autoStart = false
            singlePass = false
        }

        // Khoi animator truoc roi moi xoa state, tranh update chay vao gradient/paint bi xoa dangg
        val current = animator
        animator = null

        // The listeners are removed before cancel, so onAnimationEnd does not run for this cancel.
        current?.removeAllListeners()
        current?.removeAllUpdateListeners()
        current?.cancel()

        shimmerGradient = null
        gradientMatrix.reset()
        paint.shader = null

        // Restores baseColors, because updateGradient replaced the TextView color with an opaque
        // one.
        super.setTextColor(baseColors)
        invalidate()
    }

    // Goi khi tham so shimmer thay doi
    fun restartShimmer()
    {
        stopShimmer(false)
        startAnimation()
    }

    // Tinh lai phaij qua kich cua view
    private fun configureAnimator(animator: ValueAnimator)
    {
        val angleRad = Math.toRadians(shimmerAngle.toDouble())
        val heightOffset = abs(tan(angleRad) * height).toFloat()

        // Fixed mode example: 56dp at density 2 is a 112px band; at angle 0 heightOffset is 0 and
        // diagonalOffset is 112, so the band slides from -112 to width+112 and starts and ends
        // fully outside the text.
        shimmerLength = if (widthRatio == null) shimmerWidth else width.toFloat() * widthRatio!!

        val diagonalOffset = (shimmerLength / abs(cos(angleRad))).toFloat() + heightOffset

        // Must run after shimmerLength is set, because the shader is sized from it.
        updateGradient()

        if (widthRatio == null)
        {
            gradientStart = -diagonalOffset
            gradientEnd = width + diagonalOffset
        }
        else
        {
            // Ratio mode example: width 100 and ratio 2 give a 200px band that moves from -100 to
            // 0, so the view always lies inside the band.
            gradientStart = width - shimmerLength
            gradientEnd = 0f
        }

        // The animator only supplies 0 to 1; each frame maps that into gradientStart to
        // gradientEnd itself.
        animator.setFloatValues(0f, 1f)
    }

    // Capnhat conponents gradient, highlightColor - matrix
    fun updateGradient()
    {
        // The base color is picked for the current drawable state, so state changes such as
        // pressed or disabled also show in the gradient.
        val baseColor = baseColors.getColorForState(drawableState, baseColors.defaultColor)
        val gradientColors = highlightAlphas.map {
            // Each alpha scales the highlight's own alpha before it is composited over the base;
            // the default alphas 0, 1, 0 give base, highlight, base, so only the middle of the
            // band is lit.
            val alpha = (Color.alpha(highlightColor) * it).toInt()
            ColorUtils.compositeColors(ColorUtils.setAlphaComponent(highlightColor, alpha), baseColor)
        }.toIntArray()

        // The paint's alpha also scales what a shader draws, so the text color is made fully
        // opaque to keep the gradient colors from being faded twice.
        super.setTextColor(ColorUtils.setAlphaComponent(baseColor, Color.alpha(Color.WHITE)))

        shimmerGradient = LinearGradient(0f, 0f, shimmerLength, 0f, gradientColors, gradientPositions, Shader.TileMode.CLAMP).also {
            // The new shader takes the current matrix, so rebuilding it mid-sweep, as the color
            // setters do, keeps the band where it was.
            it.setLocalMatrix(gradientMatrix)
            paint.shader = it
        }
    }

    private fun shimmerWidthToPx(width: Float): Float
    {
        // NaN or infinite widths use the default; others are held between 8dp and 160dp before the
        // density is applied.
        val dp = if (width.isInfinite() || width.isNaN()) DEFAULT_SHIMMER_WIDTH
        else width.coerceIn(MIN_SHIMMER_WIDTH, MAX_SHIMMER_WIDTH)

        return dp * resources.displayMetrics.density
    }

    companion object
    {
        private const val MIN_SHIMMER_WIDTH = 8f
        private const val MAX_SHIMMER_WIDTH = 160f
        private const val DEFAULT_SHIMMER_WIDTH = 56f
        private const val DEFAULT_ANIMATION_DURATION = 1600L
        private const val DEFAULT_SHIMMER_SPEED = 1f

        // These arrays are shared by every instance that keeps the defaults, so changing their
        // elements would affect all of those instances.
        private val DEFAULT_POSITIONS by lazy { floatArrayOf(0f, 0.5f, 1f) }
        private val DEFAULT_ALPHAS by lazy { floatArrayOf(0f, 1f, 0f) }
    }
}
