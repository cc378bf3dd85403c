/*
 * Draws a curved, striped progress track with a header, a gradient fill and a tilted thumb, and
 * can play a hint animation over a footer row, in a card whose height is forced to 87dp. Callers
 * set the public fields and call invalidate. onDraw then lays out the header text right to left,
 * maps the track outline from its 342×25 viewBox onto the bar area, and turns the progress into a
 * fill end x. updateArc turns an x position into a centre-line y and tangent angle in arcCenterY
 * and arcRotation, which the fill end cap and the thumb read right after each call. The hint
 * drawable is positioned by updateHintBounds and drawn last, over the footer area, while
 * hintPlaying is true.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.graphics.PathParser

import com.dorbevo.sigma.chat.R
import com.airbnb.lottie.LottieDrawable as HintDrawable
import com.lorvodex.widgets.XYImageView
import app.log.AppLog

import kotlin.math.atan
import kotlin.math.roundToInt
import kotlin.math.sqrt

import me.simple.fwtv.FontWeightTextView

/**
 * 分段进度条：顶部标题与数值、条纹轨道上的渐变进度与滑块、底部起止刻度与 footer 行，
 * 以及可选的提示动画。
 */
class SegmentProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_STATE = 0

        /** 轨道上边缘左半段三次 Bezier 在参数 t 处的斜率 dy/dx */
        @JvmStatic
        fun easeCurve(t: Float): Float {
            // Derivative of the left upper Bezier of barPath, from (170.687,0) through (106.289,0)
            // and (47.7826,6.16575) to (4.50706,16.214). The numerator is dy/dt (the first y delta
            // is 0, hence the 0f term) and the denominator is dx/dt. At t=0 it gives 0, flat at
            // the centre. At t=1 it gives 30.14/−129.83 ≈ −0.232. The slope is never positive
            // because x falls as t grows.
            val oneMinusT = 1f - t
            val mt2 = oneMinusT * oneMinusT
            val mixed = oneMinusT * 2f * t
            val t2 = t * t
            return (t2 * 10.04825f + (mixed * 6.16575f + mt2 * 0f)) * 3f /
                ((-43.27554f * t2 + (-58.5064f * mixed + -64.397995f * mt2)) * 3f)
        }
    }

    /**
     * NO_DATA hides the value text and forces the ratio to 0. FULL forces the ratio to 1 whatever
     * progressValue is.
     */
    var state: TrainingPlanStatus? = null
    var label: String? = null
    @JvmField
    var hintPlaying = false
    /**
     * Set on the first drawn hint frame so that frame's state is logged once. Nothing in this
     * class clears it.
     */
    var firstFrameDrawn = false
    /**
     * Divided by maxValue for the fill ratio. Example: 3 of 10 gives 0.3. When maxValue is 0 or
     * less, the ratio is 0 and the footer labels are skipped.
     */
    var progressValue: Float = 0f
    var maxValue: Float = 0f
    var titleText: String = ""
    var unitText: String = ""
    var suffixText: String = ""

    // ---- 内边距 ----
    private val paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
    /**
     * The title and value sit at paddingStart from each edge. The bar is inset a further
     * paddingInner, so it starts at 24dp.
     */
    private val paddingInner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
    // 数值与单位之间的间距
    private val valueGapPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt().toFloat()

    // ---- footer 行高度 ----
    private val footerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()

    /** footer 行顶部 y，也是底部刻度文字的起点 */
    private val footerTopY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71f, Resources.getSystem().displayMetrics)

    // ---- 提示动画 ----
    var hintDrawable: HintDrawable? = null
    /** 提示动画的尺寸与位置：水平居中，垂直方向与 16dp 高的 footer 行中线对齐 */
    private val hintW = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 365f, Resources.getSystem().displayMetrics
    )
    /**
     * The hint box is 365dp wide and may be wider than the view, so its left edge can go negative.
     */
    private val hintH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43f, Resources.getSystem().displayMetrics)
    /**
     * Centres the hint on the 16dp footer row: 71 − (43 − 16) / 2 = 57.5dp.
     */
    private val hintT =
        footerTopY -
            (hintH - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)) / 2f

    // ---- 进度滑块（thumb） ----
    private val thumbW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics)
    /**
     * The thumb is 3dp × 16dp, centred on the fill end. The fill stops thumbW/2 + thumbGap = 3.2dp
     * before that centre.
     */
    private val thumbH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)
    private val thumbR = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics)
    private val thumbGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.7f, Resources.getSystem().displayMetrics)
    /**
     * The cap width is 2 × strokeW. The same value is the cap corner radius and the inset of the
     * cap from fillRight.
     */
    private val strokeW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics)

    /** 进度末端圆角帽的高度 */
    private val arcHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.068f, Resources.getSystem().displayMetrics)

    /**
     * Written by updateArc and read right after each call. Both values are in px relative to the
     * track top, and the angle is in degrees.
     */
    private var arcCenterY: Float = 0f
    private var arcRotation: Float = 0f

    /**
     * onDraw translates by this before drawing the track, so the track spans 37dp to 62dp of the
     * view.
     */
    private val trackTop: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37f, Resources.getSystem().displayMetrics)
    /** 轨道高度，对应 viewBox 342×25 */
    private val barH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics)
    /** 轨道底纹：斜线条纹 tile，按需创建一次 */
    private var stripeShader: BitmapShader? = null

    /**
     * Width of one stripe tile, rounded to at least 1px. stripePaintW is the stroke width of the
     * stripe lines drawn into it.
     */
    private val stripeW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.92f, Resources.getSystem().displayMetrics)
    private val stripePaintW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.63f, Resources.getSystem().displayMetrics)

    // ---- 顶部文字 ----
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xD6FFFFFF.toInt() }.apply {
        // Text sizes are cut to whole pixels by toInt before use.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadMediumTypeface()
        textAlign = Paint.Align.LEFT
    }

    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0x5CFFFFFF }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics).toInt().toFloat()
        textAlign = Paint.Align.RIGHT
    }

    /**
     * Value, suffix and unit are right aligned so each can be drawn at a cursor moving leftwards.
     */
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xFFFFFFFF.toInt() }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
        textAlign = Paint.Align.RIGHT
    }

    private val suffixPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xFFFFFFFF.toInt() }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
        textAlign = Paint.Align.RIGHT
    }

    /**
     * onDraw switches textAlign between LEFT and RIGHT for the two footer labels.
     */
    private val elapsedPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0x5CFFFFFF }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
    }

    // ---- 轨道画笔 ----
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xFFE7FFDF.toInt() }.apply {
        style = Paint.Style.FILL
    }

    /** 轨道轮廓（viewBox 342×25），绘制前缩放到实际轨道区域 */
    private val barPath: Path = PathParser.createPathFromPathData(
        "M170.687 8.06776C234.966 8.06776 292.944 14.2856 335.188 24.2208C337.085 24.6669 339.035 23.7334 339.866 21.9707C340.969 19.6289 339.658 16.8639 337.137 16.2766C293.835 6.19136 235.219 0 170.687 0C106.289 0 47.7826 6.16575 4.50706 16.214C2.10853 16.771 0.773833 19.3201 1.65015 21.6212C2.38519 23.5513 4.43732 24.6308 6.44816 24.1594C48.6703 14.26 106.541 8.06776 170.687 8.06776Z"
    )

    /**
     * clipPath holds barPath mapped into dstRect, rebuilt only when the bar's left or right edge
     * changes. The initial empty dstRect makes the first draw build it.
     */
    private val clipPath: Path = Path()
    private val matrix: Matrix = Matrix()
    private val srcRect: RectF = RectF(0f, 0f, 342f, 25f)
    private val dstRect: RectF = RectF()

    // 复用对象，避免 onDraw 分配
    private val thumbRect: RectF = RectF()
    private val tmpPath: Path = Path()
    private val capPath: Path = Path()
    private val capRect: RectF = RectF()
    private val rotateMatrix: Matrix = Matrix()
    /**
     * The radii run clockwise from top left as x,y pairs. Only the right-hand corners of the cap
     * are rounded, so the fill end is rounded and its left side is square.
     */
    private val cornerRadii: FloatArray = floatArrayOf(
        0f, 0f, strokeW, strokeW, strokeW, strokeW, 0f, 0f)

    /**
     * Inflated without attaching, then added at topMargin 71dp with height 16dp, which reaches the
     * fixed 87dp bottom.
     */
    val footerRow: LinearLayout
    val footerIcon: XYImageView
    val footerText: FontWeightTextView

    // ============= 生命周期 =============
    var startTimeMs: Long = 0L

    /**
     * Measured from startTimeMs on the elapsedRealtime clock. If startTimeMs was never set, the
     * result is the time since boot.
     */
    fun elapsedMs(): Long = SystemClock.elapsedRealtime() - startTimeMs

    /** 结束提示：恢复 footer 行显示并重绘。 */
    fun endHint(reason: String) {
        // Repeated calls are no-ops. The drawable itself is not stopped here, only no longer
        // drawn.
        if (!hintPlaying) return
        hintPlaying = false
        footerRow.visibility = VISIBLE
        invalidate()
        AppLog.logDebug("SegmentProgressBarView", "提示结束（$reason），存活=${elapsedMs()}ms 首帧是否绘制过=$firstFrameDrawn")
    }

    init {
        // A FrameLayout skips onDraw by default. Without this line none of the custom drawing
        // would run.
        setWillNotDraw(false)

        footerRow = LayoutInflater.from(context)
            .inflate(R.layout.view_growth_km_footer, this, false) as LinearLayout
        footerIcon = footerRow.findViewById(R.id.growth_km_footer_icon)
        footerText = footerRow.findViewById(R.id.growth_km_footer_text)
        footerText.setTextColor(0x5CFFFFFF)
        addView(footerRow, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            footerHeight
        ).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            topMargin = footerTopY.toInt()
        })
    }

    // ============= 数据注入 =============

    /**
     * 求轨道中心线上与 x 对应的点：结果写入 arcCenterY（y）与 arcRotation（切线角度）。
     * 轨道左右对称，右半段镜像到左半段求解。
     */
    fun updateArc(x: Float, left: Float, right: Float) {
        // A zero or negative span would divide by zero below, so the outputs are reset and the
        // method returns.
        val span = right - left
        if (span <= 0f) { arcCenterY = 0f; arcRotation = 0f; return }

        // Maps x into viewBox units. Example: a span of 684px with x − left = 400 gives target
        // 200. That lies past the centre 170.687, so it is mirrored to 142 and the angle is
        // negated at the end.
        var target = (x - left) / span * 342f
        val mirrored = target > 170.687f
        if (mirrored) target = 342f - target

        // 二分查找 Bezier 参数：上边缘沿法线向内偏移 4.034（轨道厚度的一半）后的 x 等于 target
        var lo = 0f
        var hi = 1f
        // x falls from 170.687 at t=0 to 4.507 at t=1, so the search moves lo up while the offset
        // point is still right of target. After 24 halvings the interval is 2^-24 wide.
        for (i in 0 until 24) {
            val mid = (lo + hi) / 2f
            val slope = easeCurve(mid)
            val mt = 1f - mid
            val mt3 = 3f * mt
            val bezX = mid * mid * mid * 4.50706f +
                (mt3 * mid * mid * 47.7826f + (mt * mt3 * mid * 106.289f + mt * mt * mt * 170.687f))
            // The point is shifted by 4.034 along the inward normal. With the slope ≤ 0, this adds
            // to x and to y, giving a point on the track's centre line rather than its upper edge.
            if (bezX - 4.034f * slope / sqrt(slope * slope + 1f) > target) lo = mid else hi = mid
        }

        val u = (lo + hi) / 2f
        // The viewBox y is scaled by barH/25 only. This matches the FILL mapping because the
        // dstRect height equals barH.
        val scale = barH / 25f
        val slope = easeCurve(u)
        val mt = 1f - u
        val mt3 = 3f * mt
        // The centre line y is the curve's y plus the normal offset 4.034/√(s²+1), converted to
        // px.
        arcCenterY = (4.034f / sqrt(slope * slope + 1f) + (u * u * u * 16.214f +
            (mt3 * u * u * 6.16575f + (mt * mt3 * u * 0f + mt * mt * mt * 0f)))) * scale

        // The viewBox slope is rescaled by the unequal x and y scales before atan. It is negative
        // on the left half, so the left side tilts one way and the mirrored right side the other.
        val angleDegree = Math.toDegrees(atan(easeCurve(u) * scale / (span / 342f)).toDouble()).toFloat()
        arcRotation = if (mirrored) -angleDegree else angleDegree
    }

    /** 按当前宽度更新提示动画的 bounds。 */
    fun updateHintBounds() {
        // Without a drawable or before layout there is nothing to place. onSizeChanged calls this
        // again once the width is known.
        val d = hintDrawable ?: return
        val w = width.toFloat()
        if (w <= 0f) {
            AppLog.logWarn("SegmentProgressBarView", "updateHintBounds 跳过：View 还没布局（width=0）")
            return
        }
        // Centres the hint horizontally using the float width. The bounds are truncated to ints.
        val left = (w - hintW) / 2f
        d.setBounds(
            left.toInt(),
            hintT.toInt(),
            (left + hintW).toInt(),
            (hintT + hintH).toInt()
        )
        AppLog.logDebug("SegmentProgressBarView", "updateHintBounds: viewW=$w 卡高=$height bounds=${d.bounds}")
    }

    /**
     * Lets the view accept invalidation requests coming from hintDrawable, in addition to those
     * the superclass already accepts.
     */
    override fun verifyDrawable(who: Drawable) =
        who === hintDrawable || super.verifyDrawable(who)

    /** detach 时取消提示动画。 */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Logs only when the hint was still playing at detach.
        if (hintPlaying) {
            AppLog.logWarn("SegmentProgressBarView", "\u63d0\u793a\u64ad\u653e\u4e2d View \u5c31\u88ab detach \u4e86\uff0c\u52a8\u753b\u4f1a\u88ab\u6390\u65ad\uff08\u5b58\u6d3b=${elapsedMs()}ms\uff09")
        }
        // Clears the drawable's pending tasks and stops its animator; its play state resets only when
        // it is not visible. hintPlaying is left as it was.
        hintDrawable?.cancelAnimation()
    }

    // ============= Drawing =============

    override fun onDraw(canvas: Canvas) {
        val fullWidth = width.toFloat()
        // Nothing is drawn before the view has a width.
        if (fullWidth <= 0f) return

        val pathLeft = paddingStart
        // The right edge mirrors the left padding, so header text and footer labels share the same
        // 16dp margins.
        val pathRight = fullWidth - pathLeft

        // ---- 顶部文字：标题左对齐 ----
        canvas.drawText(titleText,
            pathLeft, -titlePaint.fontMetrics.top, titlePaint)

        // 数值与后缀：从 pathRight 向左依次排布
        val baseY = -valuePaint.fontMetrics.top
        // For NO_DATA, the value, suffix and unit are all skipped while the title is still drawn.
        if (state != TrainingPlanStatus.NO_DATA) {
            // String.format uses the default locale here, so the decimal separator follows it.
            val valueText = "%.1f".format(progressValue) // 1 位小数
            val suffix = if (suffixText.isBlank()) "" else " " + suffixText

            // A blank suffix becomes "", measures 0 and leaves the cursor at pathRight.
            canvas.drawText(suffix, pathRight, baseY, suffixPaint)
            var cursorX = pathRight - suffixPaint.measureText(suffix)
            canvas.drawText(valueText, cursorX, baseY, valuePaint)
            // The unit ends valueGapPx left of the value's left edge.
            cursorX -= valuePaint.measureText(valueText) + valueGapPx  // 数字→单位 4dp 间距
            canvas.drawText(unitText, cursorX, baseY, unitPaint)
        }

        // ---- 进度条 ----
        val barLeft = pathLeft + paddingInner; val barRight = pathRight - paddingInner

        // 预生成斜条纹 shader（斜线与竖直方向夹 15°，只创建一次）
        if (stripeShader == null) {
            // The tile height equals the bar height, so a vertical CLAMP never shows within the
            // track.
            val pw = stripeW.roundToInt().coerceAtLeast(1)  // pattern tile 宽度 px
            val ph = barH.roundToInt().coerceAtLeast(1)
            val bmp = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888)
            val tileCanvas = Canvas(bmp)
            val stripePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xFF262629.toInt() }.apply {
                style = Paint.Style.STROKE
                strokeWidth = stripePaintW
                strokeCap = Paint.Cap.BUTT
            }
            val tanAngle = kotlin.math.tan(Math.toRadians(15.0)).toFloat()
            // For a 25dp tile the slant spans about 6.7dp. That is wider than one tile, so lines
            // drawn at neighbouring tile positions (−3 to 3) cross this tile and the edges meet
            // when repeated.
            val slantOffset = ph.toFloat() * tanAngle
            // 在相邻多个 tile 位置画斜线，避免平铺接缝
            var col = -3
            while (col <= 3) {
                val x = col.toFloat() * pw
                tileCanvas.drawLine(x - slantOffset / 2f, ph.toFloat(),
                    x + slantOffset / 2f, 0f, stripePaint)
                col++
            }
            // Built once and kept for the view's lifetime.
            stripeShader = BitmapShader(bmp,
                Shader.TileMode.REPEAT,
                Shader.TileMode.CLAMP)
        }

        // --- 轨道轮廓缩放到当前轨道区域 ---
        if (dstRect.left != barLeft || dstRect.right != barRight) {
            // FILL scales x and y independently, so the 342×25 outline stretches to any bar width
            // at a constant barH height.
            dstRect.set(barLeft, 0f, barRight, barH)
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL)
            clipPath.set(barPath); clipPath.transform(matrix)
        }

        // Any state other than NO_DATA and FULL, including null, uses the clamped value ratio.
        val ratio: Float = when (state) {
            TrainingPlanStatus.NO_DATA -> 0f
            TrainingPlanStatus.FULL -> 1f
            else -> {
                if (maxValue > 0f) (progressValue / maxValue).coerceIn(0f, 1f) else 0f
            }
        }
        val trackW = barRight - barLeft
        // Example: ratio 0.3 on a 300px track puts fillX at barLeft + 90.
        val fillX = ratio * trackW + barLeft
        // 满进度和零进度不画 thumb
        val isFull = ratio >= 0.9999f
        val showDot = ratio > 0.0001f && !isFull
        // 进度填充终点为 thumb 让出位置和间距
        val fillRight = if (showDot) fillX - thumbW / 2f - thumbGap else fillX

        // Everything up to the matching restore is in track-local coordinates, with y = 0 at the
        // track top.
        canvas.save()
        canvas.translate(0f, trackTop)

        // ---- 轨道底色：斜条纹 ----
        trackPaint.shader = stripeShader
        // The stripes always cover the full track outline. Fill and thumb are drawn over them.
        canvas.drawPath(clipPath, trackPaint)

        // --- 进度填充 ---
        if (isFull || fillRight > barLeft) {
            // The gradient ends at the fill end, so the lightest colour always sits at the current
            // progress rather than at the bar's right edge.
            progressPaint.shader = LinearGradient(
                barLeft, 0f, if (isFull) barRight else fillRight, 0f,
                intArrayOf(0xFFB1D9A3.toInt(), 0xFFB1D9A3.toInt(), 0xFFE7FFDF.toInt()),
                floatArrayOf(0f, 0.6f, 1f),
                Shader.TileMode.CLAMP
            )
            // At full progress the whole outline is filled and no cap geometry is needed.
            if (isFull) {
                canvas.drawPath(clipPath, progressPaint)
            } else {
                // 末端：左侧大矩形 + 右侧圆角帽，按切线角旋转后与轨道求交
                updateArc(fillRight, barLeft, barRight)
                val arcY = arcCenterY
                val rotation = arcRotation

                capPath.reset()
                // The rectangle reaches trackW + barH to the left and trackW above and below arcY,
                // so it still covers the whole filled part of the outline after rotation.
                val capRight = fillRight - strokeW
                capPath.addRect(
                    capRight - trackW - barH, arcY - trackW,
                    capRight, arcY + trackW,
                    Path.Direction.CW
                )
                val halfCap = arcHeight / 2f
                // A cap 2 × strokeW wide and arcHeight tall, matching the track thickness, ends
                // exactly at fillRight.
                capRect.set(fillRight - strokeW * 2f, arcY - halfCap, fillRight, halfCap + arcY)
                capPath.addRoundRect(capRect, cornerRadii, Path.Direction.CW)

                if (rotation != 0f) {
                    // Rotating about the end point tilts the cut to follow the track tangent.
                    rotateMatrix.setRotate(rotation, fillRight, arcY)
                    capPath.transform(rotateMatrix)
                }

                // The cap shape is intersected with the track outline, so the fill keeps the
                // curved track edges.
                tmpPath.set(clipPath)
                tmpPath.op(capPath, Path.Op.INTERSECT)
                canvas.drawPath(tmpPath, progressPaint)
            }
            // The shader is cleared so the gradient is not carried into the next frame, where it
            // would have a stale end point.
            progressPaint.shader = null
        }

        // --- thumb：圆角矩形，沿轨道切线方向旋转 ---
        if (showDot) {
            // This is recomputed at fillX, not fillRight, because the thumb is centred on the true
            // progress point.
            updateArc(fillX, barLeft, barRight)
            val arcY = arcCenterY
            thumbRect.set(
                fillX - thumbW / 2f, arcY - thumbH / 2f,
                thumbW / 2f + fillX, thumbH / 2f + arcY
            )
            canvas.save()
            // The rotation is wrapped in its own save and restore so that only the thumb is
            // tilted.
            canvas.rotate(arcRotation, fillX, arcY)
            canvas.drawRoundRect(thumbRect, thumbR, thumbR, thumbPaint)
            canvas.restore()
        }

        // Restores the translation to trackTop before drawing the footer labels.
        canvas.restore()

        // ---- 底部刻度：起点（左）+ 最大值（右）----
        val footerLabelY = footerTopY - elapsedPaint.fontMetrics.top
        // The footer labels are skipped when no maximum is known. Example: maxValue 42.6 with
        // suffix "km" gives "0 km" and "43 km".
        if (maxValue > 0f) {
            elapsedPaint.textAlign = Paint.Align.LEFT
            canvas.drawText("0 " + suffixText, pathLeft, footerLabelY, elapsedPaint)
            elapsedPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText("${maxValue.roundToInt()} $suffixText", pathRight, footerLabelY, elapsedPaint)
        }

        // ---- 提示动画 ----
        if (hintPlaying) {
            val hint = hintDrawable
            // Drawn only once the drawable has its composition.
            if (hint != null && hint.composition != null) {
                // Logs the first drawn hint frame with its bounds, progress and the time since
                // startTimeMs.
                if (!firstFrameDrawn) {
                    firstFrameDrawn = true
                    val bounds = hint.bounds
                    val progress = hint.progress
                    val animating = hint.isAnimating()
                    val elapsed = elapsedMs()
                    AppLog.logDebug(
                        "SegmentProgressBarView",
                        StringBuilder("提示首帧绘制: bounds=").append(bounds)
                            .append(" progress=").append(progress).append(" isAnimating=").append(animating)
                            .append(" 距触发=").append(elapsed).append("ms").toString()
                    )
                }
                // Drawn last, on top of the track and labels, at the bounds set by
                // updateHintBounds.
                hint.draw(canvas)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only logs, and only when this view's own bounds changed.
        if (!changed) return
        // 仅 log footer row / icon / text 布局尺寸
        val content = footerText.text
        val builder = StringBuilder("onLayout 卡=").append(width).append("x").append(height).append(" | footerRow vis=")
        builder.append(footerRow.visibility).append(" rect=(").append(footerRow.left).append(",")
        builder.append(footerRow.top).append(")-(").append(footerRow.right).append(",")
        builder.append(footerRow.bottom).append(") | icon vis=").append(footerIcon.visibility).append(" size=")
        builder.append(footerIcon.width).append("x").append(footerIcon.height).append(" hasDrawable=")
        AppLog.logDebug("SegmentProgressBarView",
            builder.append(footerIcon.drawable != null).append(" | text='").append(content)
                .append("' size=").append(footerText.width).append("x").append(footerText.height).toString()
        )
    }

    // 固定高度 87dp
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The requested height is ignored and the card is always 87dp tall. The width follows the
        // parent's spec.
        val h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 87f, Resources.getSystem().displayMetrics).toInt()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }

    // 尺寸变化后重新计算提示动画的 bounds
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The hint is centred from the width, so its bounds must follow every size change.
        updateHintBounds()
    }
}
