/*
 * Renders text nodes into an Android TextView by turning the node's attribute map into a
 * TextAttributes object with Moshi and pushing its fields onto the view. The parsed object is
 * cached in textAttributes by onAttributesBound, parseAttributes or bindAttributes, and
 * bindAttributes only parses again when nothing is cached yet. updateDiffAttributes edits that
 * cached object in place for the changed keys and reapplies everything when any key changed, so a
 * cached object must exist before it runs. updateSingleAttribute takes a shorter path and writes
 * one value straight to the view without touching the cache. Fonts are resolved last in
 * applyAttributes and updateAttributes, with font_weight taking precedence over text_style.
 */
package com.lorvodex.android.sellavel.render

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import canvas.style.AttributeThrowableError
import canvas.style.AttributeTypeError
import canvas.style.TypedAttributes
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.data.TextAttributes
import com.lorvodex.android.sellavel.data.FontFamily
import com.lorvodex.android.sellavel.data.FontStyle
import render.safeParseToPx
import render.SafeNumberParser.safeToFloat
import render.safeToStringEmpty
import render.SafeNumberParser.safeToInt

/**
 * Base class for SellaVel Labels(TextView).
 */
abstract class XYBaseText<TV : TextView>(canvasContext: CanvasContext, node: CanvasNode?) :
    Component<TV>(canvasContext, node) {

    /**
     * Holds the view's line height in pixels as read at the end of bindAttributes; later diff or
     * single-key updates do not refresh it.
     */
    var lineHeight = 0
    /**
     * Cached parse result shared by binding, parsing and diff updates; updateDiffAttributes
     * changes its fields in place, so the object keeps the latest values rather than the ones
     * first parsed.
     */
    protected var textAttributes: TextAttributes? = null

    // 中心线
    private var verticalGravity = Gravity.CENTER_VERTICAL

    // 和左右有关
    private var horizontalGravity = Gravity.START

    /**
     * Bitmask of the KEY_flag_* bits for keys whose values changed in the most recent
     * updateDiffAttributes call; zero means that call changed nothing and skipped the reapply.
     */
    var diffFlags = 0

    /**
     * Taken from the SellaVel singleton once, when the component is constructed, and reused for
     * every font change.
     */
    private val fontApplier = SellaVel.getInstance().fontApplier


    /**
     * Parses early and only caches the result, so that a later bindAttributes can apply it without
     * parsing a second time.
     */
    override fun onAttributesBound(typedAttributes: TypedAttributes) {
        // An AssertionError is logged as a type error; any other Throwable is logged as a generic
        // attribute error and also reported to RenderErrorMonitor. Either way the result is null
        // and no exception escapes.
        val attrs = try {
            SellaVel.getInstance().moshi.adapter(TextAttributes::class.java)
                .fromJsonValue(typedAttributes.map) as TextAttributes?
        } catch (e: AssertionError) {
            // With the logger enabled the error task is posted to a background thread; otherwise
            // it is invoked at once on the calling thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(DslLogger.DslErrorTask("NodeAttributes", null, AttributeTypeError(e, typedAttributes)))
            } else {
                DslLogger.DslErrorTask("NodeAttributes", null, AttributeTypeError(e, typedAttributes)).invoke()
            }
            null
        } catch (e: Throwable) {
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(DslLogger.DslErrorTask("NodeAttributes", null, AttributeThrowableError(e, typedAttributes)))
            } else {
                DslLogger.DslErrorTask("NodeAttributes", null, AttributeThrowableError(e, typedAttributes)).invoke()
            }
            // Only this branch reports to the monitor, so AssertionErrors are logged but never
            // counted there.
            RenderErrorMonitor.reportConvertAttributesError(e)
            null
        }
        // A failed or null parse leaves any earlier cached attributes in place rather than
        // clearing them.
        attrs?.let {
            textAttributes = it
        }
    }

    /**
     * The superclass binds first, then the text-specific attributes are applied to the view.
     */
    override fun bindAttributes(typedAttributes: TypedAttributes) {
        super.bindAttributes(typedAttributes)

        // A cached object from onAttributesBound or parseAttributes is applied as is; the map is
        // parsed here only when no cache exists.
        if (textAttributes != null) {
            applyAttributes(textAttributes!!)
        } else {
            val attrs = try {
                SellaVel.getInstance().moshi.adapter(TextAttributes::class.java)
                    .fromJsonValue(typedAttributes.map) as TextAttributes?
            } catch (e: AssertionError) {
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(DslLogger.DslErrorTask("NodeAttributes", null, AttributeTypeError(e, typedAttributes)))
                } else {
                    DslLogger.DslErrorTask("NodeAttributes", null, AttributeTypeError(e, typedAttributes)).invoke()
                }
                null
            } catch (e: Throwable) {
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(DslLogger.DslErrorTask("NodeAttributes", null, AttributeThrowableError(e, typedAttributes)))
                } else {
                    DslLogger.DslErrorTask("NodeAttributes", null, AttributeThrowableError(e, typedAttributes)).invoke()
                }
                RenderErrorMonitor.reportConvertAttributesError(e)
                null
            }
            // On a parse failure nothing is applied, so the view keeps its previous text and
            // styling.
            attrs?.let {
                textAttributes = it
                applyAttributes(it)
            }
        }
        // Read after the text attributes are applied so the view's line height reflects them.
        lineHeight = view.lineHeight

    }

    /**
     * Only the font is refreshed here; a missing font_family reaches findByStyle as an empty
     * string, and the weight follows resolveFontWeight's precedence.
     */
    override fun updateAttributes(map: Map<String, Any?>) {
        super.updateAttributes(map)
        val fontFamily = map["font_family"].safeToStringEmpty()
        val font = FontFamily.findByStyle(fontFamily)


        fontApplier.applyFont(view, resolveFontWeight(map), font, true)
    }

    /**
     * Declared final, so every subclass parses into the same cache; the superclass runs first and
     * a failure leaves the old cache in place.
     */
    final override fun parseAttributes(typedAttributes: TypedAttributes) {
        super.parseAttributes(typedAttributes)
        val attrs = try {
            SellaVel.getInstance().moshi.adapter(TextAttributes::class.java)
                .fromJsonValue(typedAttributes.map) as TextAttributes?
        } catch (e: AssertionError) {
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(DslLogger.DslErrorTask("NodeAttributes", null, AttributeTypeError(e, typedAttributes)))
            } else {
                DslLogger.DslErrorTask("NodeAttributes", null, AttributeTypeError(e, typedAttributes)).invoke()
            }
            null
        } catch (e: Throwable) {
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(DslLogger.DslErrorTask("NodeAttributes", null, AttributeThrowableError(e, typedAttributes)))
            } else {
                DslLogger.DslErrorTask("NodeAttributes", null, AttributeThrowableError(e, typedAttributes)).invoke()
            }
            RenderErrorMonitor.reportConvertAttributesError(e)
            null
        }
        attrs?.let {
            textAttributes = it
        }
    }

    override fun updateDiffAttributes(
        diffKeys: List<String>,
        typedAttributes: TypedAttributes
    ) {
        super.updateDiffAttributes(diffKeys, typedAttributes)
        // Needs a prior successful parse or bind; without a cached object the call fails instead
        // of applying a partial update.
        val fullAttributes = textAttributes ?: throw IllegalStateException("XYBaseText calls updateDiffAttribute() with null TextAttributes!")

        // Cleared first so the bits describe only this call's keys; keys not matched below set no
        // bit.
        diffFlags = 0
        for (key in diffKeys) {
            when (key) {
                "text_content" -> {
                    // a missing value falls back to the default before comparing
                    val textContent = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.textContent
                    if (fullAttributes.textContent != textContent) {
                        fullAttributes.textContent = textContent
                        diffFlags = diffFlags or KEY_flag_text_content
                    }
                }

                "line_spacing" -> {
                    // Each remaining key follows one pattern: compare the incoming value with the
                    // stored field, and when they differ store it, falling back to
                    // DEFAULT_ATTRIBUTES when missing, and set the key's bit.
                    if (fullAttributes.lineSpacing != typedAttributes.getFloat( key)) {
                        fullAttributes.lineSpacing = typedAttributes.getFloat(key) ?: DEFAULT_ATTRIBUTES.lineSpacing
                        diffFlags = diffFlags or KEY_flag_line_spacing
                    }
                }

                "text_size" -> {
                    if (fullAttributes.textSize != typedAttributes.getFloat( key)) {
                        fullAttributes.textSize = typedAttributes.getFloat(key) ?: DEFAULT_ATTRIBUTES.textSize
                        diffFlags = diffFlags or KEY_flag_textSize
                    }
                }

                "max_lines" -> {
                    if (fullAttributes.maxLines != typedAttributes.getInteger( key)) {
                        fullAttributes.maxLines = typedAttributes.getInteger(key) ?: DEFAULT_ATTRIBUTES.maxLines
                        diffFlags = diffFlags or KEY_flag_maxLines
                    }
                }

                "vertical_alignment" -> {
                    if (fullAttributes.verticalAlignment != typedAttributes.getString( key)) {
                        fullAttributes.verticalAlignment = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.verticalAlignment
                        diffFlags = diffFlags or KEY_flag_verticalAlignment
                    }
                }

                "alignment" -> {
                    if (fullAttributes.alignment != typedAttributes.getString( key)) {
                        fullAttributes.alignment = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.alignment
                        diffFlags = diffFlags or KEY_flag_alignment
                    }
                }

                "line_height" -> {
                    if (fullAttributes.lineHeight != typedAttributes.getInteger( key)) {
                        fullAttributes.lineHeight = typedAttributes.getInteger(key) ?: DEFAULT_ATTRIBUTES.lineHeight
                        diffFlags = diffFlags or KEY_flag_lineHeight
                    }
                }
                "text_copy_enable" -> {
                    if (fullAttributes.textCopyEnable != typedAttributes.getBoolean( key)) {
                        fullAttributes.textCopyEnable = typedAttributes.getBoolean(key) ?: DEFAULT_ATTRIBUTES.textCopyEnable
                        diffFlags = diffFlags or KEY_flag_textCopyEnable
                    }
                }
                "ellip_size" -> {
                    if (fullAttributes.ellipSize != typedAttributes.getString( key)) {
                        fullAttributes.ellipSize = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.ellipSize
                        diffFlags = diffFlags or KEY_flag_ellipSize
                    }
                }
                "text_style" -> {
                    if (fullAttributes.textStyle != typedAttributes.getString( key)) {
                        fullAttributes.textStyle = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.textStyle
                        diffFlags = diffFlags or KEY_flag_textStyle
                    }
                }

                "text_color" -> {
                    if (fullAttributes.textColor != typedAttributes.getString( key)) {
                        fullAttributes.textColor = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.textColor
                        diffFlags = diffFlags or KEY_flag_textColor
                    }
                }

                "text_decoration" -> {
                    if (fullAttributes.textDecoration != typedAttributes.getString( key)) {
                        fullAttributes.textDecoration = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.textDecoration
                        diffFlags = diffFlags or KEY_flag_textDecoration
                    }
                }

                "text_color_dark" -> {
                    if (fullAttributes.textColorDark != typedAttributes.getString( key)) {
                        fullAttributes.textColorDark = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.textColorDark
                        diffFlags = diffFlags or KEY_flag_textDarkColor
                    }
                }

                "custom_line_height_on" -> {
                    // The custom_line_height_on key maps onto the customLimeHeight field, and its
                    // flag bit is 0x10000.
                    if (fullAttributes.customLimeHeight != typedAttributes.getBoolean( key)) {
                        fullAttributes.customLimeHeight = typedAttributes.getBoolean(key) ?: DEFAULT_ATTRIBUTES.customLimeHeight
                        diffFlags = diffFlags or KEY_flag_customLineHeightOn
                    }
                }
                "font_family" -> {
                    if (fullAttributes.fontFamily != typedAttributes.getString( key)) {
                        fullAttributes.fontFamily = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.fontFamily
                        diffFlags = diffFlags or KEY_flag_fontFamily
                    }
                }

                "letter_spacing" -> {
                    if (fullAttributes.letterSpacing != typedAttributes.getFloat( key)) {
                        fullAttributes.letterSpacing = typedAttributes.getFloat(key) ?: DEFAULT_ATTRIBUTES.letterSpacing
                        diffFlags = diffFlags or KEY_flag_letterSpacing
                    }
                }

                "font_weight" -> {
                    if (fullAttributes.fontWeight != typedAttributes.getString( key)) {
                        fullAttributes.fontWeight = typedAttributes.getString(key) ?: DEFAULT_ATTRIBUTES.fontWeight
                        diffFlags = diffFlags or KEY_flag_fontWeight
                    }
                }
            }
        }
        // Any change reapplies the whole object rather than just the changed fields; for example,
        // a diff that touches only text_color still resets the text, size, gravity and font.
        if (diffFlags != 0) {
            applyAttributes(fullAttributes)
        }
    }

    /**
     * Writes one value straight to the view; the cached textAttributes is not updated, so a later
     * full apply uses the cached values again.
     */
    override fun updateSingleAttribute(value: Any?, key: String) {
        when (key) {
            "text_content" -> view.text = value.safeToStringEmpty()
            "text_size" -> {
                // Values that don't parse to a positive float leave the current size unchanged;
                // the TextView setter reads the value as sp.
                val textSize = safeToFloat(value, 0f)
                if (textSize > 0) {
                    view.textSize = textSize
                }
            }

            "line_spacing" -> {
                // The value is converted to pixels through safeParseToPx with 0 as the fallback; a
                // result of zero or less leaves the spacing unchanged. The multiplier is 1, so
                // only extra spacing is added.
                val lineSpacing = safeParseToPx(canvasContext, value.safeToStringEmpty(), 0f)
                if (lineSpacing > 0) {
                    view.setLineSpacing(lineSpacing, 1f)
                }
            }

            "max_lines" -> {
                // A value that doesn't give a positive int leaves maxLines unchanged.
                val maxLines = safeToInt(0, value)
                if (maxLines > 0) {
                    view.maxLines = maxLines
                }
            }

            "ellip_size" -> {
                // Any value other than start, middle or end leaves the previous ellipsize in
                // place.
                when (value.safeToStringEmpty()) {
                    "start" -> view.ellipsize = TextUtils.TruncateAt.START
                    "middle" -> view.ellipsize = TextUtils.TruncateAt.MIDDLE
                    "end" -> view.ellipsize = TextUtils.TruncateAt.END
                }
            }

            "vertical_alignment" -> {
                // Each axis is stored separately so an update to one keeps the other; for example,
                // alignment center followed by vertical_alignment top gives CENTER_HORIZONTAL or
                // TOP.
                verticalGravity = when (value.safeToStringEmpty()) {
                    "top" -> Gravity.TOP
                    "bottom" -> Gravity.BOTTOM
                    else -> Gravity.CENTER_VERTICAL
                }
                // Combines the stored horizontal value, which applyAttributes never writes, so
                // after a full apply it still holds whatever updateSingleAttribute last set, or
                // START.
                view.gravity = horizontalGravity or verticalGravity
            }

            "alignment" -> {
                horizontalGravity = when (value.safeToStringEmpty()) {
                    "left" -> Gravity.START
                    "center" -> Gravity.CENTER_HORIZONTAL
                    "right" -> Gravity.END
                    else -> Gravity.START
                }
                view.gravity = horizontalGravity or verticalGravity
            }

            else -> super.updateSingleAttribute(value, key)
        }
    }

    /**
     * Applies every text field to the view, then the font; non-positive sizes, spacing and line
     * counts are skipped rather than reset.
     */
    fun applyAttributes(attrs: TextAttributes) {
        view.text = attrs.textContent
        // line spacing is given in dp
        if (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attrs.lineSpacing, Resources.getSystem().displayMetrics) > 0) {
            // The dp value is converted with the system display metrics and added as extra
            // spacing; for example, 4 at density 2.0 gives 8 px. A result of zero or less leaves
            // the view's spacing as it was.
            view.setLineSpacing(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, attrs.lineSpacing, Resources.getSystem().displayMetrics),
                1f
            )
        }
        // Zero or negative sizes are skipped so the view keeps its current size.
        if (attrs.textSize > 0) {
            view.textSize = attrs.textSize
        }

        if (attrs.maxLines > 0) {
            view.maxLines = attrs.maxLines
        }

        when (attrs.ellipSize) {
            "start" -> view.ellipsize = TextUtils.TruncateAt.START
            "middle" -> view.ellipsize = TextUtils.TruncateAt.MIDDLE
            "end" -> view.ellipsize = TextUtils.TruncateAt.END
        }
        // Unknown or missing vertical values fall back to center, matching updateSingleAttribute.
        val vertical = when (attrs.verticalAlignment) {
            "top" -> Gravity.TOP
            "bottom" -> Gravity.BOTTOM
            else -> Gravity.CENTER_VERTICAL
        }
        // an unknown or missing alignment falls back to start and vertical center
        view.gravity = when (attrs.alignment) {
            "left" -> Gravity.START or vertical
            "center" -> vertical or Gravity.CENTER_HORIZONTAL
            "right" -> Gravity.END or vertical
            else -> Gravity.START or Gravity.CENTER_VERTICAL
        }
        // Requests a new layout because text, size, spacing and line limits can all change the
        // measured size.
        view.requestLayout()

        // Once layout is ready the font comes from attributeData through resolveFontWeight; before
        // that it is read from node.attributes, with font_weight first and then text_style or
        // normal.
        if (canvasContext.isLayoutReady()) {
            val fontFamily = attributeData["font_family"].safeToStringEmpty()
            val font = FontFamily.findByStyle(fontFamily)


            fontApplier.applyFont(view, resolveFontWeight(attributeData), font, true)
        } else {
            val fontWeight = node.attributes.getString("font_weight").let { fontWeight ->
                if (fontWeight.isNullOrEmpty()) {
                    FontStyle.Companion.fromString(node.attributes.getString("text_style") ?: "normal")
                } else {
                    FontStyle.Companion.fromString(fontWeight)
                }
            }
            val fontFamily = node.attributes.getString("font_family") ?: ""
            val font = FontFamily.findByStyle(fontFamily)

            fontApplier.applyFont(view, fontWeight, font, true)

        }
    }

    override fun bindViewNode(node: CanvasNode) {
        super.bindViewNode(node)
    }
    /**
     * Each flag is a distinct power of two, from 0x1 up to 0x10000, so the 17 bits can be OR-ed
     * together in an Int without overlapping.
     */
    companion object {

        private const val KEY_flag_text_content = 0x1
        private const val KEY_flag_textColor = 0x2
        private const val KEY_flag_textDarkColor = 0x4
        private const val KEY_flag_textSize = 0x8
        private const val KEY_flag_ellipSize = 0x10
        private const val KEY_flag_alignment = 0x20
        private const val KEY_flag_verticalAlignment = 0x40
        private const val KEY_flag_textStyle = 0x80
        private const val KEY_flag_fontWeight = 0x100
        private const val KEY_flag_lineHeight = 0x200
        private const val KEY_flag_letterSpacing = 0x400
        private const val KEY_flag_textCopyEnable = 0x800
        private const val KEY_flag_textDecoration = 0x1000
        private const val KEY_flag_line_spacing = 0x2000
        private const val KEY_flag_fontFamily = 0x4000
        private const val KEY_flag_maxLines = 0x8000
        private const val KEY_flag_customLineHeightOn = 0x10000

        /**
         * Precedence is font_weight, then text_style, then normal; for example, an empty
         * font_weight with text_style bold yields fromString("bold"), and two empty values yield
         * fromString("normal").
         */
        @JvmStatic
        fun resolveFontWeight(map: Map<String, Any?>): FontStyle {
            val text_weight = map["font_weight"].safeToStringEmpty()
            return if (text_weight.isEmpty()) {
                val text_style = map["text_style"].safeToStringEmpty()
                if (text_style.isEmpty()) {
                    FontStyle.Companion.fromString("normal")
                } else {
                    FontStyle.Companion.fromString(text_style)

                }
            } else {
                FontStyle.Companion.fromString(text_weight)
            }


        }
        /**
         * A single instance made by the no-argument constructor; its fields are the fallbacks when
         * a diff key arrives without a value.
         */
        internal val DEFAULT_ATTRIBUTES: TextAttributes = TextAttributes()
    }
}
