/*
 * Turns template attribute maps into a styled AppCompatTextView and measures it for layout.
 * applyTextProps first parses attributes into the component's fields. The four-argument applyProps
 * then copies those fields onto a view, so a field reaches the screen only when its key is in the
 * set given to that second step. Incremental updates pass text keys only when their values
 * changed. Measurement, unless it runs on the main thread with bit 4 of flags set, replays every
 * attribute onto the shared canvasContext.textView after resetting it from a lazily created
 * default DslTextView in DslKittUtils. The text size unit depends on a per-template switch, read
 * once per instance from the shared DslExpUtils.mapCache.
 */
package com.lorvodex.android.sellavel.kitt.component

import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.FontFamily
import com.lorvodex.android.sellavel.data.FontStyle
import com.lorvodex.android.sellavel.kitt.view.DslTextView
import com.lorvodex.android.sellavel.render.ComponentKind
import app.config2.DslExpUtils
import app.config2.FontSizeChangeErrorMessage
import dsl.DslKittUtils
import dsl.MeasureTextErrorMessage
import java.util.LinkedList
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import render.ColorUtils
import render.SafeNumberParser
import render.TemplateUtils
import app.canvas.component.FixedLineHeightSpan

/**
 * Leaf component whose isLeaf is final and true. Subclasses can swap the view through
 * createTextView and extend the view-level applyProps, while measurement, baseline, max-size
 * handling and the map form of updateProps are final.
 */
open class DslTextComponent(canvasContext: CanvasContext) :
    DslComponent<AppCompatTextView>(canvasContext) {
    /**
     * Picks the default text size unit. On first use it fills the shared
     * DslExpUtils.mapCache, seeded with a default "white" list. A template name on that
     * list gives true; any other name uses the "all" flag, which defaults to false. Any exception
     * is logged and gives true.
     */
    private val expEnabled: Boolean = run {
        // This runs during construction, so canvasContext.renderConfig must already be usable when
        // the component is created.
        val name = canvasContext.renderConfig.name
        try {
            // The cache is filled only while null, so later instances reuse the first provider
            // result. If the provider returns null, the !! below throws, the catch yields true,
            // and the next instance tries again.
            if (DslExpUtils.mapCache == null) {
                val defaultConfig = HashMap<String, Any>()
                val whiteList = LinkedList<String>()
                whiteList.add("search_onebox_big_event")
                whiteList.add("search_onebox_college")
                whiteList.add("search_onebox_super_topic")
                whiteList.add("search_suggest_item_word")
                whiteList.add("search_trending_starter")
                defaultConfig["white"] = whiteList
                DslExpUtils.mapCache = SellaVel.getInstance().expProvider.getTextSizeUnitConfig(defaultConfig)
            }
            // A "white" entry that is not a List counts as absent, so the decision falls to "all".
            // With the default list, "search_trending_starter" gives true, while any unlisted name
            // gives the parsed "all" value.
            val whiteList = DslExpUtils.mapCache!!["white"] as? List<*>
            if (whiteList == null || !whiteList.contains(name)) {
                TemplateUtils.safeToBoolean(DslExpUtils.mapCache!!["all"], false)
            } else {
                true
            }
        } catch (e: Throwable) {
            // The logger task runs in the background when DslLogger.enabled is true, and inline
            // otherwise. The measuring-view setup below uses the same pattern.
            val task = DslLogger.DslErrorTask("DslExpUtils", e, FontSizeChangeErrorMessage(e))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            true
        }
    }
    /**
     * Raw number from text_size. Its unit is chosen at apply time: dp when textSizeDpUnit is true,
     * otherwise the single-argument setTextSize, which Android reads as sp.
     */
    private var textSize = 12f // sp
    protected var lineSpacing = 0f
    protected var letterSpacing = 0f
    protected var fontStyle = FontStyle.NORMAL
    protected var fontFamily = FontFamily.AUTO
    protected var horizontalGravity = Gravity.START
    protected var verticalGravity = Gravity.CENTER_VERTICAL
    protected var ellipsize: TextUtils.TruncateAt? = null
    protected var textColor: Int? = null
    protected var textBold = false
    protected var textContent = ""
    /**
     * The default is the inverse of expEnabled: a white-listed template gets false and so uses sp
     * sizes, and other templates get dp unless "all" is true. An explicit text_size_dp_unit
     * replaces this, falling back to the same default when it cannot be parsed.
     */
    protected var textSizeDpUnit: Boolean = !expEnabled
    protected var maxLines = Int.MAX_VALUE
    protected var textSelectable = false
    /**
     * Written to the paint only when a decoration key is applied. An unrecognized decoration
     * copies the default view's flags, and -1 remains only if that view is missing.
     */
    private var paintFlags = -1
    /**
     * Pixels parsed from line_height. Values of 0 or below leave the view's line height untouched.
     */
    protected var lineHeight = -1
    // 是否使用系统默认行高计算方式
    private var sysLineHeight = false
    protected var useXhsFont = true
    override fun getType(): String = "TextView"

    final override fun isLeaf(): Boolean = true

    /**
     * Parses only the keys in props into fields and touches no view, so absent keys keep their
     * earlier values. Callers follow it with applyProps on a view, using the same key set.
     */
    fun applyTextProps(attribute: Map<String, Any?>, props: Set<String>) {
        for (prop in props) {
            val rawValue = attribute[prop]
            when (prop) {
                "use_xhs_font" -> {
                    useXhsFont = TemplateUtils.safeToBoolean(rawValue, true)
                }
                "textAlign", "alignment" -> {
                    horizontalGravity = when (rawValue) {
                        "left" -> Gravity.START
                        "right" -> Gravity.END
                        "center" -> Gravity.CENTER_HORIZONTAL
                        else -> Gravity.START
                    }
                }
                "vertical_alignment" -> {
                    verticalGravity = when (rawValue) {
                        "top" -> Gravity.TOP
                        "bottom" -> Gravity.BOTTOM
                        "center" -> Gravity.CENTER_VERTICAL
                        else -> Gravity.CENTER_VERTICAL
                    }
                }
                "text_bold" -> textBold = TemplateUtils.safeToBoolean(rawValue, false)
                "text_size" -> textSize = SafeNumberParser.safeToFloat(rawValue, 0f)
                "font_family" -> {
                    fontFamily = FontFamily.findByStyle(TemplateUtils.safeToStringEmpty(rawValue))
                }
                "letter_spacing" -> letterSpacing = SafeNumberParser.safeToFloat(rawValue, 0f)
                "line_spacing" -> lineSpacing = TemplateUtils.safeParseToPx(
                    canvasContext,
                    TemplateUtils.safeToStringEmpty(rawValue),
                    0f
                )
                "max_lines" -> maxLines = SafeNumberParser.safeToInt(0, rawValue)
                "ellip_size" -> ellipsize = when (TemplateUtils.safeToStringEmpty(rawValue)) {
                    "middle" -> TextUtils.TruncateAt.MIDDLE
                    "end" -> TextUtils.TruncateAt.END
                    "start" -> TextUtils.TruncateAt.START
                    else -> null
                }
                "text_content" -> textContent = TemplateUtils.safeToStringEmpty(rawValue)
                "text_copy_enable" -> textSelectable = TemplateUtils.safeToBoolean(rawValue, false)
                "text_size_dp_unit" -> textSizeDpUnit = TemplateUtils.safeToBoolean(rawValue, !expEnabled)
                "font_style" -> {
                    TemplateUtils.safeToStringEmpty(rawValue)
                }
                "line_height" -> {
                    lineHeight = TemplateUtils.safeParseToPx(
                        canvasContext,
                        TemplateUtils.safeToStringEmpty(rawValue),
                        0f
                    ).toInt()
                }
                "sys_line_height" -> {
                    sysLineHeight = TemplateUtils.safeToBoolean(rawValue, false)
                }
                "text_decoration", "textDecorationLine" -> {
                    paintFlags = when (TemplateUtils.safeToStringEmpty(rawValue)) {
                        "underline" -> Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        "under_line" -> Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        "line-through" -> Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        "delete_line" -> Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        else -> {
                            // Unrecognized decorations, "none" included, reuse the paint flags of
                            // the shared default DslTextView, which is created from the app
                            // context on first need.
                            if (DslKittUtils.textView == null) {
                                val context = SellaVel.getInstance().context
                                try {
                                    if (DslKittUtils.textView == null) {
                                        DslKittUtils.textView = DslTextView(context)
                                    }
                                } catch (e: Throwable) {
                                    val task = DslLogger.DslErrorTask("DslKittUtils", null, MeasureTextErrorMessage(e))
                                    if (DslLogger.enabled) {
                                        MainThreadDispatcher.runInBackground(task)
                                    } else {
                                        task.invoke()
                                    }
                                    RenderErrorMonitor.reportException(
                                        -1040,
                                        "initDefaultMeasureTextView\u5f02\u5e38\uff1aerror=" + e.message,
                                        e
                                    )
                                }
                            }
                            DslKittUtils.textView?.paintFlags ?: -1
                        }
                    }
                }
                "userSelect" -> {
                    val cssValue = TemplateUtils.safeToStringEmpty(rawValue)
                    // Only "text" turns selection on; "none", "auto" or any other value gives
                    // false.
                    textSelectable = if (cssValue == "none") {
                        false
                    } else {
                        cssValue == "text"
                    }
                }
            }
        }
        // Weight and style are resolved together because both feed one FontStyle. A numeric
        // weight above 400 counts as "bold": "500" gives BOLD, while "400" stays "400" and gives
        // NORMAL, or ITALIC with font_style "italic". "medium" is treated like bold.
        if (props.contains("font_weight") || props.contains("font_style")) {
            // Both values are read from the full attribute map rather than from the changed keys.
            // An update to font_style alone therefore still combines with the current font_weight.
            val fontWeight = TemplateUtils.safeToStringEmpty(attribute["font_weight"])
            val fontWeightBold = if (fontWeight != "normal"
                && fontWeight != "medium"
                && fontWeight != "bold"
                && SafeNumberParser.safeToInt(0, fontWeight) > 400
            ) {
                "bold"
            } else {
                fontWeight
            }
            val fontStyleItalic = TemplateUtils.safeToStringEmpty(attribute["font_style"])
            // Examples: weight "" with style "italic" gives ITALIC, and so does weight "normal"
            // with "italic". Weight "700" with "oblique" gives BOLD, and weight "300" with no
            // style gives NORMAL.
            fontStyle = when {
                (fontWeightBold.isEmpty() && fontStyleItalic.isEmpty()) -> {
                    FontStyle.NORMAL
                }
                (fontWeightBold.isNotEmpty() && fontStyleItalic.isNotEmpty()) -> {
                    when {
                        (fontWeightBold == "bold" || fontWeightBold == "medium") -> {
                            if (fontStyleItalic == "italic") FontStyle.BOLD_ITALIC else FontStyle.BOLD
                        }
                        fontStyleItalic == "italic" -> {
                            FontStyle.ITALIC
                        }
                        else -> {
                            FontStyle.NORMAL
                        }
                    }
                }
                fontWeightBold.isEmpty() -> {
                    if (fontStyleItalic == "italic") {
                        FontStyle.ITALIC
                    } else {
                        FontStyle.NORMAL
                    }
                }
                fontStyleItalic.isEmpty() -> {
                    if (fontWeightBold == "bold" || fontWeightBold == "medium") {
                        FontStyle.BOLD
                    } else {
                        FontStyle.NORMAL
                    }
                }
                else -> {
                    FontStyle.NORMAL
                }
            }
        }
        // When both text_color and color are in the set, color is parsed second and wins. A null
        // parse result leaves textColor as it was.
        if (props.contains("text_color") || props.contains("text_color_dark")) {
            val parseColor = parseColor(attribute, "text_color", "text_color_dark")
            parseColor?.let {
                textColor = it.toInt()
            }
        }
        if (props.contains("color") || props.contains("color_dark")) {
            val parseColor = parseColor(attribute, "color", "color_dark")
            parseColor?.let {
                textColor = it.toInt()
            }
        }
    }

    /**
     * Goes through createTextView so that subclasses can supply their own view type.
     */
    override fun newView(): AppCompatTextView = createTextView()

    protected open fun createTextView(): AppCompatTextView {
        return DslTextView(canvasContext.context)
    }

    /**
     * Null until setView receives a view; every textView!! below requires one to be set.
     */
    private val textView
        get() = view as AppCompatTextView?

    final override fun getBaseline(): Int {
        // Returns -1 when no view is attached.
        return textView?.baseline ?: -1
    }

    /**
     * Applies every given key to both the fields and the attached view, without comparing against
     * earlier values.
     */
    final override fun updateProps(props: Map<String, Any?>) {
        applyTextProps(props, props.keys)
        applyProps(textView!!, props, props.keys)
    }

    /**
     * Black text and start plus vertical-center gravity are what the view shows when no color or
     * alignment prop arrives.
     */
    override fun setView(view: AppCompatTextView?) {
        this.view = view
        view?.setTextColor(Color.BLACK)
        view?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    override fun updateProps(
        props: List<String>,
        attribute: Map<String, Any?>,
        oldAttribute: Map<String, Any?>
    ) {
        super.updateProps(props, attribute, oldAttribute)
        // A text key enters the set only when its value differs from the old map: text_size 14 to
        // 14 is dropped, 14 to 16 is kept. Any other key is always passed on, and the text steps
        // ignore keys they do not handle.
        val dLists = HashSet<String>()
        for (prop in props) {
            when (prop) {
                "text_color", "text_style",
                "text_color_dark", "text_content", "textAlign",
                "text_size", "letter_spacing", "line_spacing", "font_style", "max_lines", "color",
                "line_height", "sys_line_height", "text_decoration", "ellip_size", "text_copy_enable",
                "vertical_alignment", "color_dark", "font_family", "userSelect", "alignment", "font_weight", "textDecorationLine" -> {
                    if (attribute[prop] != oldAttribute[prop]) {
                        dLists.add(prop)
                    }
                }
                else -> {
                    dLists.add(prop)
                }
            }
        }
        applyTextProps(attribute, dLists)
        // Fields are parsed first because applyProps reads the fields, not the raw attributes.
        applyProps(textView!!, attribute, dLists)
    }

    /**
     * Updates only the fields. The view is written by the four-argument applyProps.
     */
    final override fun applyProps(attribute: Map<String, Any?>, props: Set<String>) {
        applyTextProps(attribute, props)
    }

    /**
     * The target may be the component's own view or the shared measuring view, so everything
     * written here comes from fields and the textView parameter.
     */
    @Suppress("DEPRECATION")
    open fun applyProps(
        textView: AppCompatTextView,
        attribute: Map<String, Any?>,
        props: Set<String>
    ) {
        for (prop in props) {
            when (prop) {
                "text_size" -> {
                    // A size of 0 or less, including one that failed to parse, is skipped.
                    if (textSize > 0) {
                        if (textSizeDpUnit) {
                            textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                textSize
                            )
                        } else {
                            textView.setTextSize(textSize)
                        }
                    }
                }
                "letter_spacing" -> textView.letterSpacing = letterSpacing
                "line_spacing" -> {
                    if (lineSpacing > 0) {
                        textView.setLineSpacing(lineSpacing, 1f)
                    }
                }
                "max_lines" -> {
                    if (maxLines > 0) {
                        textView.maxLines = maxLines
                    }
                }
                "text_decoration", "textDecorationLine" -> {
                    textView.paint.flags = paintFlags
                }
                "ellip_size" -> {
                    ellipsize?.let {
                        textView.ellipsize = it
                    }
                }
                "text_copy_enable", "userSelect" -> {
                    textView.setTextIsSelectable(textSelectable)
                }
            }
        }
        if (props.contains("alignment")
            || props.contains("vertical_alignment")
            || props.contains("textAlign")
        ) {
            // Both gravity halves are combined, so changing only vertical_alignment also reapplies
            // the stored horizontal gravity.
            textView.gravity = horizontalGravity or verticalGravity
        }
        // This also runs on every call, even without font keys, whenever the provider's
        // isFontApplyEnabled returns true.
        if (props.contains("font_family") || props.contains("font_weight") || props.contains("font_style")
            || SellaVel.getInstance().expProvider.isFontApplyEnabled(false)
        ) {
            SellaVel.getInstance().fontApplier.applyFont(textView, fontStyle, fontFamily, useXhsFont)
        }
        if (props.contains("text_bold")) {
            textView.paint.isFakeBoldText = textBold
        }
        if (props.contains("text_content")) {
            // Setting the text replaces any earlier span, which is why the line-height block below
            // also runs on text_content.
            textView.text = textContent
        }
        if (props.contains("line_height") || props.contains("text_content")) {
            if (lineHeight > 0) {
                textView.lineHeight = lineHeight
                if (!sysLineHeight) {
                    // Unless sysLineHeight is set, the whole text is wrapped in a
                    // FixedLineHeightSpan built from the view's lineHeight after the assignment
                    // above.
                    val builder = SpannableStringBuilder(textView.text)
                    builder.setSpan(
                        FixedLineHeightSpan(textView.lineHeight.toFloat()),
                        0,
                        builder.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    textView.text = builder
                }
            }
        }
        if (props.contains("text_color") || props.contains("text_color_dark")
            || props.contains("color") || props.contains("color_dark")
        ) {
            // A null textColor, meaning no color has parsed yet, leaves the view's current color.
            textColor?.let {
                textView.setTextColor(it)
            }
        }
        val styleParams = getStyleParams()
        // Max sizes are copied only when there is no sizeOverride and the style sets a bound,
        // since Int.MAX_VALUE means none.
        if (sizeOverride == null) {
            if (styleParams.maxWidth != Int.MAX_VALUE) {
                textView.maxWidth = styleParams.maxWidth
            }
            if (styleParams.maxHeight != Int.MAX_VALUE) {
                textView.maxHeight = styleParams.maxHeight
            }
        }
        // 阴影属性特殊处理
        if (shadow != null && textView is DslTextView) {
            // Corner radii need all four values.
            val radii = styleCornerRadii
            // With fewer than four radii, the view's corners are left untouched.
            if (radii.size >= 4) {
                textView.setRadii(
                    radii[0],
                    radii[1],
                    radii[2],
                    radii[3]
                )
            }
            // 处理clip
            (parent as? DslLayoutComponent)?.apply {
                this.disableClipChildren()
            }
            (parent?.parent as? DslLayoutComponent)?.apply {
                this.disableClipChildren()
            }
            textView.setShadow(shadow)
        } else if (textView is DslTextView){
            // Clears any shadow set by an earlier call once shadow is null.
            textView.setShadow(null)
        }
    }

    /**
     * Writes a max size only when its key is in the changed list and the view's current value
     * differs from the style value.
     */
    final override fun applyMaxSize(dLists: List<String>, attribute: Map<String, Any?>, oldAttribute: Map<String, Any?>) {
        super.applyMaxSize(dLists, attribute, oldAttribute)
        val styleParams = getStyleParams()
        if (sizeOverride == null) {
            if (dLists.contains("max_width") && textView!!.maxWidth != styleParams.maxWidth) {
                textView!!.maxWidth = styleParams.maxWidth
            }
            if (dLists.contains("max_height") && textView!!.maxHeight != styleParams.maxHeight) {
                textView!!.maxHeight = styleParams.maxHeight
            }
        }
    }

    final override fun measureContent(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        val height: Int
        // The displayed view is measured only on the main thread with bit 4 of flags set.
        // Otherwise the shared canvasContext.textView is measured, and the displayed view is not
        // touched.
        if (Looper.getMainLooper().thread == Thread.currentThread() && flags and 4 == 4) {
            textView!!.measure(widthMeasureSpec, heightMeasureSpec)
            width = textView!!.measuredWidth
            height = textView!!.measuredHeight
        } else {
            val measureView = canvasContext.textView

            // 用默认MeasureTextView的属性重置测量View
            if (DslKittUtils.textView == null) {
                val context = SellaVel.getInstance().context
                try {
                    if (DslKittUtils.textView == null) {
                        DslKittUtils.textView = DslTextView(context)
                    }
                } catch (e: Throwable) {
                    val task = DslLogger.DslErrorTask("DslKittUtils", null, MeasureTextErrorMessage(e))
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task)
                    } else {
                        task.invoke()
                    }
                    RenderErrorMonitor.reportException(
                        -1040,
                        "initDefaultMeasureTextView\u5f02\u5e38\uff1aerror=" + e.message,
                        e
                    )
                }
            }
            val measureTextView = DslKittUtils.textView
            // Inside this block, textView names the default DslKittUtils view, not the component's
            // view. Its settings overwrite whatever the previous component left on the shared
            // measuring view, and the whole reset is skipped if the default view could not be
            // created.
            measureTextView?.let { textView ->
                if (measureView.layoutParams == null) {
                    measureView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                measureView.setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                // Cleared so that, without text_content, the measurement runs on empty text rather
                // than on the previous component's text.
                measureView.text = ""
                measureView.letterSpacing = textView.letterSpacing
                measureView.maxWidth = textView.maxWidth
                measureView.maxHeight = textView.maxHeight
                measureView.maxLines = Integer.MAX_VALUE
                measureView.minLines = 0
                measureView.gravity = textView.gravity
                measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize)
                measureView.ellipsize = textView.ellipsize
                measureView.paint.flags = textView.paint.flags
                measureView.typeface = textView.typeface
                measureView.lineHeight = textView.lineHeight
                measureView.setPadding(0, 0, 0, 0)
                measureView.paint.isFakeBoldText = false
            }
            // Every attribute key is replayed onto the measuring view. This includes the font and
            // shadow branches, and the shadow branch disables clipping on parent layouts.
            applyDefaultStyle(attributeData)
            // 统一使用canvasContext的测量View
            applyProps(
                canvasContext.textView,
                attributeData,
                attributeData.keys
            )
            val styleParams = getStyleParams()
            // Padding is set after applyProps and after the reset to zero above, so the style's
            // padding is what gets measured.
            canvasContext.textView.setPadding(
                styleParams.paddingLeft,
                styleParams.paddingTop,
                styleParams.paddingRight,
                styleParams.paddingBottom
            )
            canvasContext.textView.measure(widthMeasureSpec, heightMeasureSpec)
            width = canvasContext.textView.measuredWidth
            height = canvasContext.textView.measuredHeight
        }
        setMeasuredSize(width, height)
    }

    /**
     * Uses the dark value only when renderContext is ComponentKind.ContainerKind and the dark
     * value is non-empty; otherwise it uses the light value.
     */
    private fun parseColor(
        props: Map<String, Any?>,
        key: String?, darkKey: String
    ): Number? {
        val lightColor = TemplateUtils.safeToStringEmpty(props[key])
        val darkColor = TemplateUtils.safeToStringEmpty(props[darkKey])
        val color = if (renderContext == ComponentKind.ContainerKind && darkColor.isNotEmpty()) {
            darkColor
        } else {
            lightColor
        }
        return ColorUtils.parseColorOrNull(color)
    }
}
