/*
 * Shows a thinking block as a shimmering title over a rolling subtitle of up to two lines, and
 * calls a caller-supplied callback once the block's content is settled. bindStatus stores the
 * block, callback and delay. A complete block gets its title at once; any other block goes through
 * scheduleShow, which either starts the title directly when text is pending or posts showRunnable
 * after the delay. showTitle may post subtitleRunnable 500 ms later, showSubtitle sets the rolling
 * text, and showIfReady defers the callback to the next pre-draw. Attach, detach and visibility
 * changes resume the chain through scheduleShow or cancel it through stopAnimations, while the
 * flags below record its progress.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBindings
import app.tasks3.ActionRunnable
import app.dispatch3.AudioPlayer
import app.chart.model.ThinkingBlock
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ViewThinkingStatusBinding
import com.dorbevo.sigma.chat.view.text.ShimmerTextView
import com.dorbevo.sigma.chat.view.text.VerticalRollingTextView
import kotlin.math.roundToInt

class ThinkingStatusView: FrameLayout {
    /**
     * Runs at pre-draw and checks again that its captured block and callback are still current
     * (the callback by identity) and that the view is attached and visible. A stale or hidden show
     * is dropped silently.
     */
    class ShowStatusRunnable(
        private val view: View,
        private val owner: ThinkingStatusView,
        private val block: ThinkingBlock,
        private val callback: (ThinkingBlock) -> Unit
    ): Runnable {
        override fun run() {
            if (owner.currentStatus == block && owner.statusCallback === callback && owner.isAttachedToWindow && owner.isShown && owner.windowVisibility == VISIBLE) {
                callback(block)
            }
        }
    }

    val binding: ViewThinkingStatusBinding
    /**
     * Identifies the bound item; a different key in bindStatus clears all state before the new
     * block is stored.
     */
    var statusKey: String? = null
    var currentStatus: ThinkingBlock? = null
    var statusCallback: ((ThinkingBlock) -> Unit)? = null
    /**
     * Delay before showRunnable is posted; bindStatus clamps negative values, so -200 becomes 0.
     */
    var showDelayMillis = 500L
    /**
     * Holds postDelayed's result, so it is true only while a post is queued, and scheduleShow
     * never queues a second one.
     */
    @JvmField var showScheduled = false
    /**
     * Set when an incomplete block follows a complete one; scheduleShow then shows the title
     * immediately, and showIfReady requires it for incomplete blocks.
     */
    @JvmField var textPending = false
    /**
     * While false, a non-empty subtitle is delayed by showTitle and holds back showIfReady.
     */
    var titleSkipped = false
    var subtitleScheduled = false
    /**
     * Stays false until both children are configured, so visibility callbacks that arrive earlier
     * do nothing.
     */
    var initialized = false
    val showRunnable = ActionRunnable(this, 16)
    /**
     * The flag is cleared first so showTitle can post this again later.
     */
    val subtitleRunnable = Runnable {
        subtitleScheduled = false
        showSubtitle()
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_thinking_status, this, false)
        addView(view)
        // Id of the child looked up last; named in the error when a view is missing.
        var id = R.id.subtitle
        binding = run {
            val subtitleView: VerticalRollingTextView? = ViewBindings.findChildViewById(view, id)
            if (subtitleView != null) {
                id = R.id.title
                val titleView: ShimmerTextView? = ViewBindings.findChildViewById(view, id)
                if (titleView != null) {
                    // The layout's root must be a LinearLayout, otherwise a ClassCastException is
                    // thrown here.
                    view as LinearLayout
                    return@run ViewThinkingStatusBinding(subtitleView, titleView)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        binding.shimmerText.apply {
            // 22 dp converted to pixels; at density 2.75 this is 60.5, which rounds to 61 px.
            TextViewCompat.setLineHeight(this, (this@ThinkingStatusView.resources.displayMetrics.density * 22.0f).roundToInt())
            setShimmerAngle(15.0f)
            setShimmerWidthRatio(2.8f)
            animationDuration = 1600L
            startDelay = 180L
            repeatDelay = 1000L
            restartShimmer()
            setShimmerInterpolator(SHIMMER_INTERPOLATOR)
            // Stops must pair up with the intensities and rise from 0 to 1 without decreasing.
            require(SHIMMER_STOPS.size >= 2 && SHIMMER_STOPS.size == SHIMMER_INTENSITIES.size)
            require(SHIMMER_STOPS.first() == 0.0f && SHIMMER_STOPS.last() == 1.0f)
            require((1 until SHIMMER_STOPS.size).all { SHIMMER_STOPS[it - 1] <= SHIMMER_STOPS[it] })
            // The stops are copied so the view never holds the shared companion array.
            gradientPositions = SHIMMER_STOPS.copyOf()
            // Clamped to 0..1; with the given tables the highlight peaks at 0.6 at stop 0.5 and is
            // zero outside 0.41..0.59.
            highlightAlphas = SHIMMER_INTENSITIES.map { it.coerceIn(0.0f, 1.0f) }.toFloatArray()
            if (shimmerGradient != null) {
                updateGradient()
                invalidate()
            }
        }
        binding.rollingText.apply {
            setFirstAnimationDuration(360L)
            setAnimationDuration(420L)
            enterInterpolator = ENTER_INTERPOLATOR
            exitInterpolator = EXIT_INTERPOLATOR
            setLineHeight(18.0f)
            fadeGradient = null
            setMaxLines(2)
            onTextDisplayed = AudioPlayer(this@ThinkingStatusView, 12) as (String) -> Unit
        }
        initialized = true
    }

    fun bindStatus(statusKey: String, status: ThinkingBlock, startAnimation: Boolean, delayMillis: Long, onShow: (ThinkingBlock) -> Unit) {
        // Blocks that are not ready are ignored entirely, leaving the previous state untouched.
        if (!status.isReadyToShow()) return
        if (this.statusKey != statusKey) {
            reset()
            this.statusKey = statusKey
        }
        val previousStatus = currentStatus
        statusCallback = onShow
        showDelayMillis = if (delayMillis < 0L) 0L else delayMillis
        currentStatus = status
        if (status.isComplete()) {
            // A repeated complete bind keeps the subtitle as it is and does not restart the
            // one-pass shimmer.
            val wasComplete = previousStatus != null && previousStatus.isComplete()
            if (!wasComplete) {
                stopAnimations()
                binding.rollingText.setText(null)
                binding.rollingText.setVisibility(GONE)
            }
            binding.shimmerText.setVisibility(if (status.title.isNullOrEmpty()) GONE else VISIBLE)
            if (binding.shimmerText.getText().toString() != status.title) binding.shimmerText.setText(status.title)
            // The single-pass shimmer runs only on the first switch to complete, and only when the
            // caller asks for animation.
            if (!wasComplete && startAnimation) {
                binding.shimmerText.apply {
                    stopShimmer(false)
                    singlePass = true
                    autoStart = true
                    this.startAnimation()
                }
            }
            showIfReady()
            return
        }
        // Going from complete back to incomplete stops the one-pass shimmer and marks text
        // pending, so scheduleShow starts the title at once.
        if (previousStatus != null && previousStatus.isComplete()) {
            binding.shimmerText.apply {
                autoStart = false
                singlePass = false
                stopShimmer(false)
            }
            textPending = true
        }
        scheduleShow()
    }

    fun reset() {
        stopAnimations()
        statusKey = null
        currentStatus = null
        statusCallback = null
        textPending = false
        titleSkipped = false
        binding.shimmerText.setText("")
        binding.rollingText.setText(null)
        binding.rollingText.setVisibility(GONE)
    }

    /**
     * Complete blocks go straight to showIfReady. Incomplete ones need a bound block and a view
     * that is attached, shown and in a visible window.
     */
    fun scheduleShow() {
        val status = currentStatus
        if (status != null && status.isComplete()) {
            showIfReady()
            return
        }
        if (status != null && isAttachedToWindow && isShown && windowVisibility == VISIBLE) {
            if (textPending) {
                showTitle()
                return
            }
            if (showScheduled) return
            showScheduled = postDelayed(showRunnable, showDelayMillis)
        }
    }

    fun showIfReady() {
        // For incomplete blocks, the callback waits until text is pending, any subtitle delay has
        // passed, and the rolling text is idle with its current text equal to its target. Complete
        // blocks skip these checks.
        if (!isAttachedToWindow || !isShown || windowVisibility != VISIBLE) return
        val status = currentStatus ?: return
        if (!status.isComplete()) {
            if (!textPending) return
            if (!status.subtitle.isNullOrEmpty() && !titleSkipped) return
            if (binding.rollingText.animator != null || binding.rollingText.currentText != binding.rollingText.targetText) return
        }
        val callback = statusCallback ?: return
        // The one-shot pre-draw listener makes the callback run just before the next frame, after
        // the new text has been laid out.
        OneShotPreDrawListener.add(this, ShowStatusRunnable(this, this, status, callback))
    }

    fun showTitle() {
        val status = currentStatus ?: return
        if (status.isComplete()) return
        binding.shimmerText.setVisibility(if (status.title.isNullOrEmpty()) GONE else VISIBLE)
        if (binding.shimmerText.getText().toString() != status.title) binding.shimmerText.setText(status.title)
        // A single-pass shimmer left from a complete block is stopped before switching to the
        // looping one.
        if (binding.shimmerText.singlePass) {
            binding.shimmerText.stopShimmer(false)
        }
        binding.shimmerText.apply {
            singlePass = false
            autoStart = true
            this.startAnimation()
        }
        // A non-empty subtitle appears 500 ms after the title; otherwise it is shown now, which
        // may be an empty one that hides the rolling text.
        if (!titleSkipped && !status.subtitle.isNullOrEmpty()) {
            if (!subtitleScheduled) {
                subtitleScheduled = postDelayed(subtitleRunnable, 500L)
            }
            return
        }
        showSubtitle()
    }

    fun showSubtitle() {
        val status = currentStatus ?: return
        if (status.isComplete()) return
        binding.rollingText.setVisibility(if (status.subtitle.isNullOrEmpty()) GONE else VISIBLE)
        binding.rollingText.setText(status.subtitle)
        // When setting the text started no animation and the text already matches its target, the
        // chain continues right away.
        if (binding.rollingText.animator == null && binding.rollingText.currentText == binding.rollingText.targetText) {
            showIfReady()
        }
    }

    /**
     * Cancels both queued runnables and clears their flags so a later scheduleShow can post again.
     * currentStatus is kept, so the chain can resume on the next attach or visibility change.
     */
    fun stopAnimations() {
        removeCallbacks(showRunnable)
        removeCallbacks(subtitleRunnable)
        showScheduled = false
        subtitleScheduled = false
        binding.shimmerText.apply {
            autoStart = false
            singlePass = false
            stopShimmer(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleShow()
    }

    /**
     * Pending posts and the shimmer are stopped before the detach completes.
     */
    override fun onDetachedFromWindow() {
        stopAnimations()
        super.onDetachedFromWindow()
    }

    /**
     * The initialized guard matters because this callback can arrive before the constructor has
     * finished configuring the children.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!initialized) return
        if (isVisible) scheduleShow() else stopAnimations()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (!initialized) return
        if (visibility == VISIBLE) scheduleShow() else stopAnimations()
    }

    companion object {
        val SHIMMER_INTERPOLATOR = PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        val SHIMMER_STOPS = floatArrayOf(0.0f, 0.41f, 0.46f, 0.5f, 0.54f, 0.59f, 1.0f)
        val SHIMMER_INTENSITIES = floatArrayOf(0.0f, 0.0f, 0.18f, 0.6f, 0.18f, 0.0f, 0.0f)
        val ENTER_INTERPOLATOR = PathInterpolator(0.22f, 1.0f, 0.36f, 1.0f)
        val EXIT_INTERPOLATOR = PathInterpolator(0.65f, 0.0f, 0.35f, 1.0f)
    }
}
