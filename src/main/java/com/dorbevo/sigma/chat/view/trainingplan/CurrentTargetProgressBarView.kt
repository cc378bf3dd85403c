/*
 * Draws a labelled progress bar in two rows: a title with a help icon on the left and value text
 * on the right, then a striped track with a gradient fill. The value row is laid out right to left
 * with a moving cursor, so the target block sits at the right edge and the current block sits to
 * its left. Callers set the public properties and must request a redraw themselves, because the
 * setters do not invalidate. Touches go to touchHelper first, and detaching the view dismisses its
 * tooltip.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.math.MathUtils

/**
 * 当前目标进度条：
 * - 背景：半透明底 + 内嵌斜条纹
 * - 进度：白 → #C6FFB2 线性渐变填充
 * - 顶部文案：标题 + 帮助图标，右侧为当前值与目标值
 */
class CurrentTargetProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * currentText and targetText are trimmed before the check; a blank value or "--" counts as
     * absent and is not drawn.
     */
    var title: String = ""
    var currentText: String = ""
    var targetText: String = ""

    /**
     * unit is drawn to the left of the current value and suffix to the left of the target value;
     * format is appended to both values by formatValue.
     */
    var unit: String = ""
    var suffix: String = ""
    var format: String = ""

    /**
     * A percentage: onDraw divides it by 100 and clamps the result to 0..1, so 45 fills 0.45 of
     * the track; it is ignored when state is NO_DATA (0) or FULL (1).
     */
    var progress: Float = 0f
    var state: TrainingPlanStatus? = null

    /**
     * Each dp size is converted with the system display metrics and then truncated to whole
     * pixels; at density 2.625, stripeWidth is 26.25 truncated to 26. stripeWidth sets both the
     * track height and the horizontal run of each stripe.
     */
    private val horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val stripeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val textGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()

    /**
     * The colour literal exceeds Int range, so Kotlin types it as Long and it needs toInt();
     * 0x5CFFFFFF below fits in Int and does not.
     */
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xD6FFFFFF.toInt() }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadMediumTypeface()
        textAlign = Paint.Align.LEFT
    }
    /**
     * Shared by unit and suffix; onDraw switches it to RIGHT alignment for the value row and back
     * to LEFT afterwards.
     */
    private val suffixPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0x5CFFFFFF }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics).toInt().toFloat()
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = Color.WHITE }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
    }
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0x14FFFFFF }
    /**
     * Has no shader until onDraw builds one, because the gradient end depends on the current
     * progress.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stripePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0x14FFFFFF }.apply {
        style = Paint.Style.STROKE
        // 1dp 斜条纹
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            Resources.getSystem().displayMetrics
        ).toInt().toFloat()
        strokeCap = Paint.Cap.BUTT
    }
    /**
     * The distance between the starts of neighbouring stripes; it is smaller than stripeWidth, so
     * adjacent diagonals overlap horizontally.
     */
    private val stripeStep = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()

    /**
     * Reused within one draw, first for the full track and then for the fill rectangle.
     */
    private val bounds = RectF()
    private val clipPath = Path()
    /**
     * Public so outside code can reach the helper; this view routes touches to it, asks it to draw
     * the icon, and dismisses its tooltip on detach.
     */
    val touchHelper = GrowthCardHelpIcon(this)

    /**
     * Width follows the parent's spec; height asks for 62dp, which resolveSize returns unless the
     * spec is EXACTLY or AT_MOST a smaller size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62f, Resources.getSystem().displayMetrics).toInt()
        val w = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val h = View.resolveSize(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The helper gets first refusal; only unconsumed events fall through to default View
        // handling.
        if (touchHelper.handleTouch(event)) return true
        return super.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Keeps the helper's tooltip from outliving this view's window.
        touchHelper.dismissTooltip()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        // Nothing is drawn before the view has a width.
        if (w <= 0f) return
        val left = horizontalPadding
        val right = w - horizontalPadding

        // 顶部第 1 行：标题 + 帮助图标
        canvas.drawText(title, left, -titlePaint.fontMetrics.top, titlePaint)
        // The icon starts where the title text ends; with an empty title it sits at the left
        // padding.
        val iconRight = left + titlePaint.measureText(title)
        touchHelper.drawIcon(canvas, iconRight)

        // NO_DATA hides the current value and forces the fill to 0, but the target can still be
        // drawn.
        val isNoData = state == TrainingPlanStatus.NO_DATA
        val hasCurrent = !isNoData && currentText.trim().let { it.isNotEmpty() && it != "--" }
        val hasTarget = targetText.trim().let { it.isNotEmpty() && it != "--" }

        // 数值行：目标在右、当前在目标左侧，各自的标签画在数值左侧
        val numY = -valuePaint.fontMetrics.top
        // With RIGHT alignment each drawText x is the right edge of the text, so the cursor only
        // moves leftward.
        valuePaint.textAlign = Paint.Align.RIGHT
        suffixPaint.textAlign = Paint.Align.RIGHT
        var cursor = right

        // Example: right = 300, target width 30, textGap 4 gives a cursor of 266, where the suffix
        // ends; a suffix 20 wide moves the cursor to 246.
        if (hasTarget) {
            val targetFormatted = formatValue(targetText)
            canvas.drawText(targetFormatted, cursor, numY, valuePaint)
            cursor -= valuePaint.measureText(targetFormatted) + textGap
            // 目标标签（在目标值左侧）
            canvas.drawText(suffix, cursor, numY, suffixPaint)
            cursor -= suffixPaint.measureText(suffix)
        }
        if (hasCurrent) {
            // Adds an 8dp gap between the target block and the current value, only when both are
            // shown.
            if (hasTarget) cursor -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat() // 当前 / 目标段间留出 8dp 空隙
            val currentFormatted = formatValue(currentText)
            canvas.drawText(currentFormatted, cursor, numY, valuePaint)
            cursor -= valuePaint.measureText(currentFormatted) + textGap
            // 当前单位
            canvas.drawText(unit, cursor, numY, suffixPaint)
        }
        // Restores LEFT so the paints are not left right-aligned between draws.
        valuePaint.textAlign = Paint.Align.LEFT
        suffixPaint.textAlign = Paint.Align.LEFT

        // 进度条：位于顶部间距再往下 20dp
        val top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt() + topMargin
        // The track starts at 20dp plus topMargin, i.e. 36dp below the top, and is stripeWidth
        // tall.
        val bottom = top + stripeWidth
        bounds.set(left, top, right, bottom)

        // 底层：半透明底 + 条纹（裁剪到圆角矩形内）
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, trackPaint)
        clipPath.reset()
        // Rebuilt on every draw because the bounds depend on the current width.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        // save/restore limits the clip to the stripes; the fill drawn later is not clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        // Starting one stripeWidth left of the track lets the first diagonal cover the left
        // corner. Each line runs stripeWidth across and stripeWidth down (the track height), so
        // the slope is 45°.
        var x = left - stripeWidth
        while (x < right) {
            canvas.drawLine(x, top, x + stripeWidth, bottom, stripePaint)
            x += stripeStep
        }
        canvas.restore()

        val p = if (isNoData) {
            0f
        } else if (state == TrainingPlanStatus.FULL) {
            1f
        } else {
            MathUtils.clamp(progress / 100f, 0f, 1f)
        }
        // At p = 0 nothing is drawn, which avoids a zero-width rounded rect.
        if (p > 0f) {
            // Example: left 44, right 256, p 0.5 gives fillRight = 44 + 212 × 0.5 = 150.
            val fillRight = left + (right - left) * p
            fillPaint.shader = LinearGradient(
                left, 0f, fillRight, 0f,
                intArrayOf(0xFFFFFFFF.toInt(), 0xFFC6FFB2.toInt()),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
            bounds.set(left, top, fillRight, bottom)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)
            // Clears the per-draw gradient so the paint holds no stale shader.
            fillPaint.shader = null
        }
    }

    /**
     * Example: "12" with format "%" gives "12%"; an empty format returns the text unchanged.
     */
    private fun formatValue(s: String): String {
        // 有 format 时拼接在数值后面
        return if (format.isEmpty()) s else "$s${format}"
    }
}
