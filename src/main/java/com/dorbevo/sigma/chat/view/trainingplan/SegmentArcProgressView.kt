/*
 * Draws a horizontal progress bar made of rounded segments, with a title, a help icon, a
 * right-aligned value readout and three axis labels underneath. The title, maxValue, currentValue,
 * unit, subLabel and state properties are plain fields that only onDraw reads, so setting them
 * does not redraw the view; callers must request a redraw themselves. touchHandler gets the first
 * claim on each touch event, draws its icon right after the title, and has its tooltip dismissed
 * when the view detaches. The height defaults to 91dp and the width follows the parent.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import app.format2.TextUtils2
import androidx.core.math.MathUtils
import com.dorbevo.sigma.chat.R
import kotlin.math.max

class SegmentArcProgressView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
	
	var title: String = ""
	var maxValue: Float = 0f
	var currentValue: Float = 0f
	var unit: String = ""
	var subLabel: String = ""
	/**
	 * NO_DATA hides the right-side texts and leaves the bar empty, FULL fills every segment, and
	 * null or any other value uses currentValue / maxValue.
	 */
	var state: TrainingPlanStatus? = null
	
	val touchHandler = GrowthCardHelpIcon(this)
	
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		touchHandler.dismissTooltip()
	}
	
	private val horizontalPadding = 16.dp.toFloat()
	private val innerGap = 8.dp.toFloat()
	private val segmentWidth = 7.dp.toFloat()
	private val segmentSpacing = 2.dp.toFloat()
	private val segmentHeight = 24.dp.toFloat()
	/**
	 * This sets the fill scale: a progress of 1.0 maps to 30 segments, even when more segments fit
	 * in the width.
	 */
	private val segmentCount = 30
	private val segmentStep = segmentWidth + segmentSpacing
	/**
	 * Because dp truncates to whole pixels, the radius rounds down; for example, 1.5dp at a
	 * density of 2.625 is 3.94px, which becomes 3px.
	 */
	private val cornerRadius = 1.5f.dp.toFloat()
	private val unitGap = 4.dp.toFloat()
	private val topMargin = 16.dp.toFloat()
	private val axisGap = 8.dp.toFloat()
	
	private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xD6FFFFFF.toInt() }.apply {
		textSize = 14.dp.toFloat()
		typeface = TrainingPlanFonts.loadMediumTypeface()
		textAlign = Paint.Align.LEFT
	}
	private val subLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0x5CFFFFFF }.apply {
		textSize = 11.dp.toFloat()
		textAlign = Paint.Align.RIGHT
	}
	private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xFFFFFFFF.toInt() }.apply {
		textSize = 16.dp.toFloat()
		typeface = TrainingPlanFonts.loadFutura(context)
		textAlign = Paint.Align.RIGHT
	}
	private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0xFFFFFFFF.toInt() }.apply {
		textSize = 12.dp.toFloat()
		typeface = TrainingPlanFonts.loadFutura(context)
		textAlign = Paint.Align.RIGHT
	}
	private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = 0x5CFFFFFF }.apply {
		textSize = 10.dp.toFloat()
		typeface = TrainingPlanFonts.loadFutura(context)
	}
	
	private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = -0xd9d9d7 }
	private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG)
	
	private val tickIcon = AppCompatResources.getDrawable(context, R.drawable.ic_growth_axis_tick)
	private val tickIconWidth = 9.dp.toFloat()
	private val tickIconHeight = 6.dp.toFloat()
	
	/**
	 * This rect is reused for every segment so onDraw allocates none; drawSegment reads it, so set
	 * its bounds before each call.
	 */
	private val segmentRect = RectF()
	
	override fun onTouchEvent(event: MotionEvent): Boolean {
		if (touchHandler.handleTouch(event)) return true
		return super.onTouchEvent(event)
	}
	
	// Fills the bounds currently held in segmentRect with the active gradient
	private fun drawSegment(canvas: Canvas, x: Float, topY: Float, bottomY: Float) {
		// A new vertical gradient runs from the segment's top to its bottom; the shader is cleared
		// afterwards so the paint carries no leftover shader.
		activePaint.shader = LinearGradient(
			x, topY, x, bottomY,
			0xFFE7FFDF.toInt(), 0xFFB1D9A3.toInt(), Shader.TileMode.CLAMP,
		)
		canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, activePaint)
		activePaint.shader = null
	}
	
	override fun onDraw(canvas: Canvas) {
		val w = width.toFloat()
		// There is nothing to lay out until the view has a width.
		if (w <= 0f) return
		val left = horizontalPadding
		val right = w - horizontalPadding
		val barLeft = left + innerGap
		val barRight = right - innerGap
		
		// Title
		canvas.drawText(title, left, -titlePaint.fontMetrics.top, titlePaint)
		val titleWidth = titlePaint.measureText(title)
		touchHandler.drawIcon(canvas, left + titleWidth)
		
		// Right side texts
		val isNoData = state === TrainingPlanStatus.NO_DATA
		val textBaseline = -valuePaint.fontMetrics.top
		if (!isNoData) {
			val valueStr = TextUtils2.formatNumber(currentValue).toString()
			// The leading space separates the unit from the value, and a blank unit draws nothing.
			val unitStr = if (unit.isBlank()) "" else " " + unit
			// Draw from right to left
			canvas.drawText(unitStr, right, textBaseline, unitPaint)
			val unitWidth = unitPaint.measureText(unitStr)
			canvas.drawText(valueStr, right - unitWidth, textBaseline, valuePaint)
			val valueWidth = valuePaint.measureText(valueStr)
			// The texts chain leftward: the unit ends at right, the value ends where the unit
			// starts, and the subLabel ends unitGap before the value.
			canvas.drawText(subLabel, right - unitWidth - valueWidth - unitGap, textBaseline, subLabelPaint)
		}
		
		// Bar top
		val segTopY = topMargin + 20.dp
		val segBottomY = segTopY + segmentHeight
		
		// Draw segments
		val totalSegments = max(((barRight - barLeft + segmentSpacing) / segmentStep).toInt(), segmentCount)
		// For FULL, Float.MAX_VALUE times 30 is clamped to totalSegments, so every segment fills,
		// including any beyond 30.
		val progress: Float = when (state) {
			TrainingPlanStatus.NO_DATA -> 0f
			TrainingPlanStatus.FULL -> Float.MAX_VALUE
			else -> if (maxValue > 0f) max(currentValue / maxValue, 0f) else 0f
		}
		// For example, 45 of 100 gives 0.45 * 30 = 13.5, which draws 13 full segments and half of
		// the next. Values above maxValue spill into the extra segments, up to totalSegments.
		val fillCount = MathUtils.clamp(progress * segmentCount, 0f, totalSegments.toFloat())
		val fullSegments = fillCount.toInt()
		val fraction = fillCount - fullSegments
		
		for (i in 0..<totalSegments) {
			val segX = barLeft + i * segmentStep
			segmentRect.set(segX, segTopY, segX + segmentWidth, segBottomY)
			if (i < fullSegments) {
				drawSegment(canvas, segX, segTopY, segBottomY)
			} else {
				canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, inactivePaint)
				// A partial segment first gets its inactive background, then the gradient clipped
				// to its left fraction; save and restore stop the clip from reaching later
				// segments.
				if (i == fullSegments && fraction > 0f) {
					canvas.save()
					canvas.clipRect(segX, segTopY, segX + segmentWidth * fraction, segBottomY)
					drawSegment(canvas, segX, segTopY, segBottomY)
					canvas.restore()
				}
			}
		}
		
		// Axis ticks
		val tickTopY = segBottomY + axisGap
		// The ticks sit at the centres of segment indices 14 and 29, which are the last segments
		// filled at 50% and 100% of the 30-segment scale.
		val tickMid = barLeft + 14 * segmentStep + segmentWidth / 2f
		val tickMax = barLeft + 29 * segmentStep + segmentWidth / 2f
		
		// If the drawable is missing, the ticks are skipped but the labels are still drawn.
		tickIcon?.let { icon ->
			val iconTop = tickTopY.toInt()
			// Left tick at panel edge
			icon.setBounds(left.toInt(), iconTop, (left + tickIconWidth).toInt(), (tickTopY + tickIconHeight).toInt())
			icon.draw(canvas)
			// Mid tick
			val midLeft = tickMid - tickIconWidth / 2f
			icon.setBounds(midLeft.toInt(), iconTop, (midLeft + tickIconWidth).toInt(), (tickTopY + tickIconHeight).toInt())
			icon.draw(canvas)
			// Max tick
			val maxLeft = tickMax - tickIconWidth / 2f
			icon.setBounds(maxLeft.toInt(), iconTop, (maxLeft + tickIconWidth).toInt(), (tickTopY + tickIconHeight).toInt())
			icon.draw(canvas)
		}
		
		val labelY = tickTopY + tickIconHeight + 4.dp - tickPaint.fontMetrics.top
		// No labels are drawn unless maxValue is positive. textAlign is reset on each draw because
		// the shared paint keeps the last alignment, so the max label is centred too.
		if (maxValue > 0f) {
			// 0 label
			tickPaint.textAlign = Paint.Align.LEFT
			canvas.drawText("0 " + unit, left, labelY, tickPaint)
			// Mid label
			tickPaint.textAlign = Paint.Align.CENTER
			canvas.drawText("${TextUtils2.formatNumber(maxValue / 2f)} ${unit}", tickMid, labelY, tickPaint)
			// Max label
			canvas.drawText("${TextUtils2.formatNumber(maxValue)} ${unit}", tickMax, labelY, tickPaint)
		}
	}
	
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// resolveSize uses 91dp for UNSPECIFIED and caps it under AT_MOST, while EXACTLY overrides
		// it.
		val desiredHeight = 91.dp
		setMeasuredDimension(
			getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
			resolveSize(desiredHeight, heightMeasureSpec),
		)
	}
}

/** Whole pixels for a dp value, truncated toward zero. */
private val Float.dp: Int
	get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()

/**
 * The value goes through the Float conversion, so the result is likewise truncated to whole
 * pixels.
 */
private val Int.dp: Int
	get() = toFloat().dp
