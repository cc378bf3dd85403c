/*
 * Draws its children through a diagonal alpha mask, so the top-left part stays visible while the
 * bottom-right part fades out, and fraction moves the fade edge along the diagonal. onSizeChanged
 * builds a gradient that matches the view size. dispatchDraw then does one of three things: it
 * draws the children plainly, draws nothing, or draws them into a saved layer and multiplies them
 * by the shifted gradient. The other overrides and logDraw only write diagnostic logs, and these
 * are throttled so each draw state and progress bucket is logged once.
 */
package com.sellafen.slytherin.biz_common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.log.AppLog

/**
 * 斜向边缘柔化 Layout：左上角完整显示，右下角自然渐消。
 * 动画控制 translateX = width * t, translateY = height * t：
 *  t = 0  → 左上完整可见，右下开始透明
 *  t = 0.5 → 右下可见
 *  t = 1  → 右下完整可见（与动画前一致）
 *  t < 0  → 右下继续渐消，用于从内容边界再消失一点
 */
class DiagonalFadeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private companion object {
        private const val TAG = "PieceFragment"
        private const val MIN_FRACTION = -1f
        private const val MAX_FRACTION = 1f
        /**
         * These are the gradient stops along the top-left to bottom-right vector. The mask is
         * fully opaque up to 48% of that length and fully transparent from 52%, so the fade band
         * is 4% of the diagonal wide.
         */
        private const val OPAQUE_POSITION = 0.48f
        private const val HIDDEN_POSITION = 0.52f
    }

    /**
     * DST_IN keeps the children already drawn only where the mask is opaque, and scales their
     * alpha by the mask alpha. This run block executes during construction.
     */
    private val maskPaint = run {
        setLayerType(LAYER_TYPE_NONE, null)
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }
    private val gradientMatrix = Matrix()

    private var linearGradient: LinearGradient? = null
    private var animator: ValueAnimator? = null

    /**
     * 动画进度，0~1 对应左上完整→右下完整，小于 0 表示在右下额外渐消。
     */
    var fraction = MIN_FRACTION
        /**
         * The setter does not invalidate, so a new value shows only on the next draw. The default
         * of -1 means nothing is drawn until the value is raised.
         */
        internal set

    /** Bucket last logged by the animation update listener, so each bucket is logged once. */
    internal var cachedState = Int.MIN_VALUE
    /**
     * Limits the missing-gradient error to one log line; it is reset whenever a gradient is
     * created.
     */
    private var gradientWarned = false
    /**
     * Holds the last status and bucket that logDraw wrote, so an identical draw state is not
     * logged again.
     */
    private var loggedDrawState: String? = null
    private var loggedDrawBucket = Int.MIN_VALUE
    private var cachedVisibility = Int.MIN_VALUE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLog.logInfo(
            TAG,
            "onAttachedToWindow: hardwareView=$isHardwareAccelerated, size=${width}x$height, " +
                "visibility=${visibilityName(visibility)}, layerType=${layerTypeName(layerType)}"
        )
    }

    override fun onDetachedFromWindow() {
        AppLog.logInfo(TAG, "onDetachedFromWindow: cancel animator, fraction=$fraction")
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero-sized gradient is not built. The previous gradient, or null, is kept, and with
        // null dispatchDraw draws the children without a mask.
        if (w == 0 || h == 0) {
            AppLog.logWarn(
                TAG,
                "onSizeChanged: skip gradient creation because size is zero, w=$w, h=$h, old=$oldw x $oldh"
            )
            return
        }
        // CLAMP extends the end colours past both stops: everything before the band is opaque and
        // everything after it is transparent.
        linearGradient = LinearGradient(
            0f, 0f, w.toFloat(), h.toFloat(),
            intArrayOf(Color.BLACK, Color.TRANSPARENT),
            floatArrayOf(OPAQUE_POSITION, HIDDEN_POSITION),
            Shader.TileMode.CLAMP
        )
        gradientWarned = false
        AppLog.logInfo(
            TAG,
            "onSizeChanged: gradient created, size=${w}x$h, old=${oldw}x$oldh, " +
                "viewVisibility=${visibilityName(visibility)}, viewAlpha=$alpha, layerType=${layerTypeName(layerType)}"
        )
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor's visibility changes; only this view's own
        // changes are logged.
        if (changedView !== this) {
            return
        }
        AppLog.logInfo(
            TAG,
            "onVisibilityChanged: visibility=${visibilityName(visibility)}, size=${width}x$height, " +
                "fraction=$fraction, attached=$isAttachedToWindow"
        )
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        AppLog.logInfo(
            TAG,
            "onWindowVisibilityChanged: visibility=${visibilityName(visibility)}, size=${width}x$height, " +
                "fraction=$fraction, attached=$isAttachedToWindow"
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The mask is bypassed at the ends, where it would be all opaque (1 gives opaque up to
        // 148%) or all transparent (-1 gives opaque only below -52%).
        if (fraction >= MAX_FRACTION) {
            logDraw("revealed", canvas, "draw children directly")
            super.dispatchDraw(canvas)
            return
        }
        if (fraction <= MIN_FRACTION) {
            logDraw("hidden", canvas, "skip draw because fraction <= -1")
            return
        }
        val gradient = linearGradient
        // Until the first non-zero size change there is no gradient, so the children are drawn
        // fully.
        if (gradient == null) {
            if (!gradientWarned) {
                gradientWarned = true
                AppLog.logError(
                    TAG,
                    "dispatchDraw: linearGradient is null while fraction=$fraction, size=${width}x$height, " +
                        "visibility=${visibilityName(visibility)}, alpha=$alpha, attached=$isAttachedToWindow"
                )
            }
            logDraw("partial_without_gradient", canvas, "draw children without mask because gradient is null")
            super.dispatchDraw(canvas)
            return
        }
        // Shifting the gradient by (w*f, h*f) moves the band by f of the diagonal. For example,
        // w=200, h=100, f=0.25 gives an offset of (50, 25): the mask is opaque up to 73% along the
        // vector and transparent from 77%. With f=-0.5 the band sits at -2%..2%, which hides
        // nearly everything.
        val tx = width * fraction
        val ty = height * fraction
        logDraw("partial", canvas, "translate=($tx,$ty), gradientReady=true")
        // On a canvas without hardware acceleration no mask is applied, and the children appear
        // with no fade.
        if (!canvas.isHardwareAccelerated) {
            AppLog.logError(
                TAG,
                "dispatchDraw: canvas is NOT hardware-accelerated, DST_IN mask skipped, " +
                    "fraction=$fraction, layerType=${layerTypeName(layerType)}, viewHardware=$isHardwareAccelerated"
            )
            super.dispatchDraw(canvas)
            return
        }
        // The offscreen layer limits DST_IN to the children's pixels; without it the mask would
        // also cut away what the parent drew beneath this view. restoreToCount composites the
        // masked layer back.
        val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        // The local matrix is set on every draw, because fraction may have changed since the last
        // frame.
        gradientMatrix.setTranslate(tx, ty)
        gradient.setLocalMatrix(gradientMatrix)
        maskPaint.shader = gradient
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        canvas.restoreToCount(count)
    }

    private fun logDraw(status: String, canvas: Canvas, detail: String) {
        // Maps fraction -1..1 to buckets 0..10 in steps of 0.2; for example 0.25 becomes 6.25,
        // then 6. A line is written only when the status changes or the progress crosses into a
        // new bucket.
        val currentBucket = ((fraction + 1f) * 5f).toInt().coerceIn(0, 10)
        if (loggedDrawState == status && loggedDrawBucket == currentBucket) {
            return
        }
        loggedDrawState = status
        loggedDrawBucket = currentBucket
        AppLog.logInfo(
            TAG,
            "dispatchDraw[$status]: fraction=$fraction, bucket=$currentBucket, " +
                "canvasHardware=${canvas.isHardwareAccelerated}, viewHardware=${isHardwareAccelerated}, " +
                "size=${width}x$height, visibility=${visibilityName(visibility)}, alpha=$alpha, " +
                "childCount=$childCount, layerType=${layerTypeName(layerType)}, $detail"
        )
    }

    private fun layerTypeName(layerType: Int): String = when (layerType) {
        View.LAYER_TYPE_NONE -> "NONE"
        View.LAYER_TYPE_SOFTWARE -> "SOFTWARE"
        View.LAYER_TYPE_HARDWARE -> "HARDWARE"
        else -> "$layerType"
    }

    private fun visibilityName(visibility: Int): String = when (visibility) {
        View.VISIBLE -> "VISIBLE"
        View.INVISIBLE -> "INVISIBLE"
        View.GONE -> "GONE"
        else -> "$visibility"
    }
}
