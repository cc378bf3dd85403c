/*
 * Binds text styling attributes onto an AppCompatTextView: colour with an optional dark variant,
 * line height, selectability, underline or strike-through decoration, and a fixed line-height
 * span. A full bind decodes the attribute map into TextAttributes through the shared Moshi
 * adapter. Raw map updates read keys directly, diff updates walk the bits of diffFlags against the
 * cached textAttributes, and single-key updates handle copy and decoration. The dark colour is
 * used only when renderContext is ComponentKind.ContainerKind and the dark value is non-empty. In
 * each path the line-height span is applied after setLineHeight, so it measures the height just
 * set.
 */
package com.lorvodex.android.sellavel.render

import android.content.res.Resources
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import canvas.style.AttributeThrowableError
import canvas.style.AttributeTypeError
import canvas.style.TextDecoration
import canvas.style.TypedAttributes
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.Attributes
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.data.TextAttributes
import app.canvas.component.FixedLineHeightSpan
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import render.ColorUtils
import render.safeParseToPx
import render.safeToBoolean
import render.safeToStringEmpty

/**
 * 说明：文本组件，处理支持系统 [android.widget.TextView] 的文本组件：
 * - text_color
 * - text_copy_enable
 * - text_decoration
 * - line_height
 * - custom_line_height_on
 */
internal open class TextComponent(
    context: CanvasContext,
    node: CanvasNode?
) : XYBaseText<AppCompatTextView>(context, node) {

    /**
     * Last colour strings seen by updateAttributes. They are kept across calls, so a map without
     * text_color still reuses the earlier value.
     */
    private var textColor: String = ""
    private var textColorDark: String = ""

    override fun newView(): AppCompatTextView = createTextView()

    override fun bindView(attrs: TypedAttributes) {
        super.bindView(attrs)
        // A decoding failure is logged and yields null. AssertionError is logged as
        // AttributeTypeError; any other Throwable is logged as AttributeThrowableError and also
        // reported to RenderErrorMonitor. The log task runs in the background when DslLogger is
        // enabled and inline otherwise.
        val decoded: Attributes? = try {
            SellaVel.getInstance().moshi.adapter(TextAttributes::class.java).fromJsonValue(attrs.map)
        } catch (e: AssertionError) {
            val logTask = DslLogger.DslErrorTask("NodeAttributes", null, AttributeTypeError(e, attrs))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            null
        } catch (e: Throwable) {
            val logTask = DslLogger.DslErrorTask("NodeAttributes", null, AttributeThrowableError(e, attrs))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            RenderErrorMonitor.reportConvertAttributesError(e)
            null
        }
        // On a failed decode the method returns here, so only the base class binding takes effect.
        val textAttrs = decoded as TextAttributes?
        textAttrs ?: return
        val color = if (renderContext == ComponentKind.ContainerKind && textAttrs.textColorDark.isNotEmpty()) {
            textAttrs.textColorDark
        } else {
            textAttrs.textColor
        }
        // A colour string that parseColorOrNull cannot parse leaves the current text colour
        // unchanged.
        ColorUtils.parseColorOrNull(color)?.toInt()?.let { safeColor ->
            (getView() as AppCompatTextView).setTextColor(safeColor)
        }
        // Line height is given in dp and converted with the system display metrics, so 20 at
        // density 2.0 gives 40 px. Zero or a negative value keeps the view's current height.
        if (textAttrs.lineHeight > 0) {
            (getView() as AppCompatTextView).setLineHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    textAttrs.lineHeight.toFloat(),
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        }
        // Runs after setLineHeight because applyLineHeightSpan reads textView.lineHeight to size
        // the span.
        if (textAttrs.customLimeHeight) applyLineHeightSpan(getView() as AppCompatTextView)
        // Only turns selection on; a false value here leaves the view's earlier setting in place.
        if (textAttrs.textCopyEnable) (getView() as AppCompatTextView).setTextIsSelectable(true)
        applyTextDecoration(textAttrs)
    }

    override fun updateAttributes(allAttrMap: Map<String, Any?>) {
        super.updateAttributes(allAttrMap)
        // A null or missing value keeps the stored colour, so the choice below always uses the
        // latest known strings.
        if (allAttrMap["text_color"] != null) {
            textColor = allAttrMap["text_color"].safeToStringEmpty()
        }
        if (allAttrMap["text_color_dark"] != null) {
            textColorDark = allAttrMap["text_color_dark"].safeToStringEmpty()
        }
        val color = if (renderContext == ComponentKind.ContainerKind && textColorDark.isNotEmpty()) {
            textColorDark
        } else {
            textColor
        }
        ColorUtils.parseColorOrNull(color)?.toInt()?.let {
            (getView() as AppCompatTextView).setTextColor(it)
        }
        // Unlike the colours, the key's presence alone triggers this update. A null value
        // therefore still reaches safeParseToPx, which is given 0f as its default.
        if (allAttrMap.containsKey("line_height")) {
            (getView() as AppCompatTextView).setLineHeight(
                allAttrMap["line_height"].run {
                    val str = this.safeToStringEmpty()
                    safeParseToPx(canvasContext, str, 0f).toInt()
                }
            )
        }
        // safeToBoolean is given false as its default, and the span is applied only on true.
        if (safeToBoolean(allAttrMap["custom_line_height_on"], false)) applyLineHeightSpan(getView() as AppCompatTextView)
    }

    override fun updateDiffAttributes(diffKeys: List<String>, typedAttributes: TypedAttributes) {
        super.updateDiffAttributes(diffKeys, typedAttributes)
        val textAttrs = textAttributes
        // textAttributes must already be set by an earlier bind; otherwise this throws
        // IllegalStateException with the message below.
        checkNotNull(textAttrs) {
            "TextComponent calls updateDiffAttribute() with null TextAttributes!"
        }
        var needSetTextColor = false
        // Tests each of the 32 bits of diffFlags on its own, and the when matches the isolated bit
        // value. For diffFlags = 6, i = 1 yields 2 and i = 2 yields 4; needSetTextColor keeps the
        // colour from being set twice.
        for (i in 0 until Int.SIZE_BITS) {
            when ((1 shl i) and diffFlags) {
                2, 4 -> {
                    if (!needSetTextColor) {
                        val color = if (renderContext == ComponentKind.ContainerKind && textAttrs.textColorDark.isNotEmpty()) {
                            textAttrs.textColorDark
                        } else {
                            textAttrs.textColor
                        }
                        ColorUtils.parseColorOrNull(color)?.toInt()?.let {
                            (getView() as AppCompatTextView).setTextColor(it)
                        }
                        needSetTextColor = true
                    }
                }
                // Sets selectability both ways, unlike bindView, which only turns it on.
                2048 -> {
                    if (textAttrs.textCopyEnable) {
                        (getView() as AppCompatTextView).setTextIsSelectable(true)
                    } else {
                        (getView() as AppCompatTextView).setTextIsSelectable(false)
                    }
                }
                4096 -> applyTextDecoration(textAttrs)
                512 -> {
                    // A positive value is dp from textAttrs, converted the same way as in
                    // bindView.
                    if (textAttrs.lineHeight > 0) {
                        (getView() as AppCompatTextView).setLineHeight(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                textAttrs.lineHeight.toFloat(),
                                Resources.getSystem().displayMetrics
                            ).toInt()
                        )
                    } else {
                        // 回退到组件自身的行高
                        (getView() as AppCompatTextView).setLineHeight(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                lineHeight.toFloat(),
                                Resources.getSystem().displayMetrics
                            ).toInt()
                        )
                    }
                }
                // Wraps whatever text the view holds at this point; applyLineHeightSpan skips
                // empty text.
                65536 -> applyLineHeightSpan(getView() as AppCompatTextView)
            }
        }
    }

    override fun updateSingleAttribute(attrVal: Any?, attrKey: String) {
        // Only the copy and decoration keys are handled here; every other key goes to the
        // superclass.
        when (attrKey) {
            "text_copy_enable" -> (getView() as AppCompatTextView).setTextIsSelectable(safeToBoolean(attrVal, false))
            "text_decoration" -> {
                // Values other than the two names leave the paint flags as they are, whereas
                // applyTextDecoration clears both lines in that case.
                when (attrVal.safeToStringEmpty()) {
                    "under_line" -> (getView() as AppCompatTextView).run { paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
                    "delete_line" -> (getView() as AppCompatTextView).run {
                        paint.run {
                            isAntiAlias = true
                            flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        }
                    }
                }
            }
            else -> super.updateSingleAttribute(attrVal, attrKey)
        }
    }

    /**
     * newView builds its view through this hook, so a subclass can supply another
     * AppCompatTextView type.
     */
    protected open fun createTextView(): AppCompatTextView = AppCompatTextView(canvasContext.context)

    private fun applyTextDecoration(attributes: TextAttributes) {
        // Maps the string to TextDecoration; null or unknown values become NONE.
        when (
            when (attributes.textDecoration) {
                "under_line" -> TextDecoration.UNDER_LINE
                "delete_line" -> TextDecoration.DELETE_LINE
                else -> TextDecoration.NONE
            }
        ) {
            // NONE clears any previously set underline or strike-through from the paint.
            TextDecoration.NONE -> (getView() as AppCompatTextView).run { paint.flags = paint.flags and (Paint.UNDERLINE_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG).inv() }
            // Assigning flags replaces the whole set, so underline also drops any strike-through
            // and every other flag except anti-alias.
            TextDecoration.UNDER_LINE -> (getView() as AppCompatTextView).run { paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG }
            TextDecoration.DELETE_LINE -> (getView() as AppCompatTextView).run {
                paint.run {
                    isAntiAlias = true
                    flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }
            }
        }
    }

    /**
     * Type name reported for this component; each subclass here returns its own.
     */
    override fun getType(): String {
        return "text"
    }

    companion object {
        /**
         * Null or empty text returns early. Otherwise the text and any spans it carries are copied
         * into a SpannableStringBuilder. One FixedLineHeightSpan, sized to the view's current
         * lineHeight in px, then covers it from 0 to length. SPAN_INCLUSIVE_INCLUSIVE lets text
         * inserted at either end inherit the span.
         */
        fun applyLineHeightSpan(textView: AppCompatTextView) {
            val spannable = textView.text?.takeIf { it.isNotEmpty() } ?: return
            textView.text = SpannableStringBuilder(spannable).apply {
                setSpan(
                    FixedLineHeightSpan(textView.lineHeight.toFloat()),
                    0,
                    length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }
}
