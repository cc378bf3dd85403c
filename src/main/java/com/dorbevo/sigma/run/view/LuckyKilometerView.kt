/*
 * Shows a distance as rolling digits in a horizontal row: one RollingTextView per integer digit,
 * then a plain dot, then one rolling view for the first decimal digit. The styling fields are set
 * only in init, from XML attributes, and are copied into each child when it is built.
 * setDisplayedNumber normalises the input and rebuilds the children only when the integer digit
 * count changes. It then animates just the digits that differ. Integer digits equal to luckyNumber
 * are drawn in luckyTextColor, both right after setText and again through
 * DigitAnimationEndListener when each roll ends.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorbevo.sigma.rollingtextview.RollingTextView
import com.dorbevo.sigma.run.R
import java.util.LinkedHashSet
import strategy.Scroll
import strategy.ScrollStrategy

class LuckyKilometerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Default sizes are converted from dp to pixels; for example, 18dp at density 2.0 gives 36px,
     * which is later passed to setTextSize as COMPLEX_UNIT_PX.
     */
    private var digitTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics)
    /**
     * Readable from outside because DigitAnimationEndListener chooses between these two colors;
     * only init changes them.
     */
    var digitTextColor = Color.parseColor("#D6FFFFFF")
        private set
    var luckyTextColor = Color.parseColor("#07E882")
        private set
    private var dotTextColor = Color.parseColor("#D6FFFFFF")
    private var digitSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
    /**
     * Roll duration in milliseconds, copied into each RollingTextView when it is created.
     */
    private var animDuration: Long = 800
    /**
     * Values of 500 or more turn on fake bold for the digits and the dot.
     */
    private var textFontWeight = 400
    /**
     * When true, only the last integer digit gets the background; when false, every integer digit
     * gets one.
     */
    private var singleDigitBg = false

    /**
     * Digit to highlight, or -1 for none; values outside -1..9 are clamped, so 12 becomes 9 and -5
     * becomes -1. Every assignment recolors the digits, even when the value is unchanged.
     */
    var luckyNumber: Int = -1
        set(value) {
            field = value.coerceIn(-1, 9)
            refreshDigitColors()
        }

    /**
     * Restricts highlighting to the last integer digit; recoloring runs only when the value
     * actually changes.
     */
    var luckyOnlyLastDigit = false
        set(value) {
            if (field != value) {
                field = value
                refreshDigitColors()
            }
        }

    /**
     * One holder per integer digit, from left to right; public so that DigitAnimationEndListener
     * can find a digit's position by its container.
     */
    val digitHolders = mutableListOf<DigitHolder>()
    /**
     * Holder for the single decimal digit after the dot; it is kept out of digitHolders and has no
     * end listener, so neither recoloring path touches it.
     */
    private var luckyHolder: DigitHolder? = null
    private var dotView: TextView? = null
    /**
     * Last normalised text, such as "12.3"; it is empty until the first setDisplayedNumber call,
     * and that empty state suppresses animation for the first value.
     */
    private var currentText = ""

    /**
     * Assigning the typeface restyles every existing digit, including the decimal one; the dot
     * keeps its typeface until the next rebuild.
     */
    var digitTypeface: Typeface? = null
        set(value) {
            field = value
            digitHolders.forEach {
                it.rollingTextView.typeface = value
            }
            luckyHolder?.rollingTextView?.typeface = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // If loading the bundled font throws, the digits fall back to the default bold typeface.
        try {
            digitTypeface = ResourcesCompat.getFont(context, R.font.futura)
        } catch (e: Exception) {
            digitTypeface = Typeface.DEFAULT_BOLD
        }

        // Each attribute keeps the default above when absent; the TypedArray is recycled once all
        // values are read.
        if (attrs != null) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.LuckyKilometerView, defStyleAttr, 0)
            digitTextSize =
                typedArray.getDimension(R.styleable.LuckyKilometerView_lkv_digitTextSize, digitTextSize)
            digitTextColor =
                typedArray.getColor(R.styleable.LuckyKilometerView_lkv_digitTextColor, digitTextColor)
            luckyTextColor =
                typedArray.getColor(R.styleable.LuckyKilometerView_lkv_luckyTextColor, luckyTextColor)
            dotTextColor = typedArray.getColor(R.styleable.LuckyKilometerView_lkv_dotTextColor, dotTextColor)
            digitSpacing = typedArray.getDimension(R.styleable.LuckyKilometerView_lkv_digitSpacing, digitSpacing.toFloat()).toInt()
            animDuration = typedArray.getInt(R.styleable.LuckyKilometerView_lkv_animDuration, animDuration.toInt()).toLong()
            textFontWeight = typedArray.getInt(R.styleable.LuckyKilometerView_lkv_textFontWeight, textFontWeight)
            singleDigitBg = typedArray.getBoolean(R.styleable.LuckyKilometerView_lkv_singleDigitBg, singleDigitBg)
            typedArray.recycle()
        }
    }

    /**
     * Builds one rolling digit wrapped in its own LinearLayout. isDot selects the plain container
     * used for the decimal digit, and useBg only matters when isDot is false.
     */
    private fun createDigitHolder(isDot: Boolean, useBg: Boolean): DigitHolder {
        val rollingTextView = RollingTextView(context).apply {
            // Digits roll through an empty character followed by 0-9
            val digitOrder = mutableListOf('\u0000')
            digitOrder.addAll("0123456789".asIterable())
            charOrderManager.charOrderList.add(LinkedHashSet(digitOrder))
            charStrategy = ScrollStrategy(Scroll.SCROLL_UP)
            animationDuration = animDuration
            setTextSize(TypedValue.COMPLEX_UNIT_PX, digitTextSize)
            setTextColor(digitTextColor)
            gravity = Gravity.CENTER
            digitTypeface?.let { typeface = it }
            setFakeBoldText(textFontWeight >= 500)
            // Starts at "0" without animation, so a later setText rolls from a known character.
            setText("0", false)
        }

        val container = if (!isDot) {
            // Background digits sit in a fixed square of 1.35 times the text size, with the digit
            // centred horizontally; for example, 36px text gives a 48px square.
            if (useBg) {
                LinearLayout(context).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    setBackgroundResource(R.drawable.bg_number)
                    val size = (digitTextSize * 1.35f).toInt()
                    layoutParams = LayoutParams(size, size)
                    addView(rollingTextView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            } else {
                LinearLayout(context).apply {
                    gravity = Gravity.CENTER
                    layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    addView(rollingTextView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
        } else {
            LinearLayout(context).apply {
                gravity = Gravity.CENTER
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(rollingTextView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }

        // Only integer digits get an end listener, so only they are recolored when a roll
        // finishes.
        if (!isDot) {
            rollingTextView.animator.addListener(
                DigitAnimationEndListener(
                    view = container,
                    rollingTextView = rollingTextView,
                    luckyView = this
                )
            )
        }

        return DigitHolder(container, rollingTextView)
    }

    /**
     * Applies the same lucky test as DigitAnimationEndListener to all integer digits at once,
     * using the text each view holds now.
     */
    private fun refreshDigitColors() {
        val lastIndex = digitHolders.lastIndex
        var idx = 0
        for (holder in digitHolders) {
            val currDigit = holder.rollingTextView.text.toString().toIntOrNull() ?: -1
            val lucky = luckyNumber in 0..9 && currDigit == luckyNumber && (!luckyOnlyLastDigit || (idx == lastIndex))
            holder.rollingTextView.setTextColor(if (lucky) luckyTextColor else digitTextColor)
            idx++
        }
    }

    /**
     * Example inputs: "12.34" becomes "12.3", "5" becomes "5.0", and a blank string becomes "0.0".
     * ".5" keeps an empty integer part, so no integer digits are built.
     */
    fun setDisplayedNumber(number: String, animate: Boolean) {
        val safeNumber = number.trim()
        val formatted = when {
            safeNumber.isEmpty() -> "0.0"
            safeNumber.contains(".") -> {
                val parts = safeNumber.split(".", limit = 2)
                val intPart = if (parts[0].isEmpty()) "" else parts[0]
                val decPart = if (parts.size > 1 && parts[1].isNotEmpty()) parts[1].take(1) else ""
                intPart + "." + decPart
            }
            else -> "$safeNumber.0"
        }
        // Repeating the same normalised value does nothing, not even a recolor.
        if (formatted == currentText) return

        val oldText = currentText
        val oldEmpty = oldText.isEmpty()
        currentText = formatted

        val segments = formatted.split(".", limit = 2)
        val intPart = segments[0]
        val decPart = if (segments.size > 1) segments[1] else "0"

        // Children are rebuilt on the first call, or when the count of integer digits changes (for
        // example "9.9" to "10.0"); otherwise the existing holders are reused.
        val needRebuild = digitHolders.size != intPart.length || dotView == null
        if (needRebuild) {
            // A rebuild removes every child, so the dot and the decimal digit are recreated too.
            removeAllViews()
            digitHolders.clear()

            for (i in intPart.indices) {
                val useBg = !singleDigitBg || (i == intPart.length - 1)
                val holder = createDigitHolder(isDot = false, useBg)
                digitHolders.add(holder)
                addView(holder.container)
                // Spacing goes between integer digits only, not after the last one before the dot.
                if (i < intPart.length - 1) {
                    (holder.container.layoutParams as? MarginLayoutParams)?.rightMargin = digitSpacing
                }
            }

            dotView = TextView(context).apply {
                text = "."
                setTextSize(TypedValue.COMPLEX_UNIT_PX, digitTextSize)
                setTextColor(dotTextColor)
                typeface = digitTypeface ?: Typeface.DEFAULT_BOLD
                paint.isFakeBoldText = textFontWeight >= 500
                gravity = Gravity.CENTER
                layoutParams = (LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply { leftMargin = 0; rightMargin = 0 }
            }
            addView(dotView)

            luckyHolder = createDigitHolder(isDot = true, useBg = true)
            addView(luckyHolder!!.container)
        }

        // On the first call oldText is empty, which gives an empty old integer part and an empty
        // old decimal.
        val oldParts = oldText.split(".")
        val oldInt = if (oldParts.isNotEmpty()) oldParts.getOrNull(0) ?: "" else ""
        // Safely get the first character from oldDec, handling empty strings
        val oldDec = oldParts.getOrNull(1)?.take(1) ?: ""
        var idx = 0
        intPart.forEach { c ->
            val holder = digitHolders[idx]
            val target = c.toString()
            // Safely get the character from oldInt, ensuring index is within bounds
            val oldChar = if (idx >= 0 && idx < oldInt.length) {
                oldInt[idx].toString()
            } else {
                null
            }
            // A digit animates only when it changed or the row was rebuilt, and never for the
            // first value. For example, going from "12.3" to "13.3" rolls only the second digit;
            // the others are set without animation.
            val changed = !(!needRebuild && oldChar != null && oldChar == target)
            holder.rollingTextView.setText(target, animate && !oldEmpty && changed)
            idx++
        }

        val decTarget = decPart.take(1)
        // The decimal digit follows the same rule; a trailing dot such as "7." leaves decTarget
        // empty.
        val decChanged = !(!needRebuild && oldDec == decTarget)

        luckyHolder?.rollingTextView?.setText(decTarget, animate && !oldEmpty && decChanged)
        // Recolors immediately from the new texts, in addition to the recoloring done by the
        // animation end listener.
        refreshDigitColors()
    }

    /**
     * Pairs a digit's container, which DigitAnimationEndListener uses as its identity, with the
     * RollingTextView inside it.
     */
    data class DigitHolder(
        val container: View,
        val rollingTextView: RollingTextView
    )
}
