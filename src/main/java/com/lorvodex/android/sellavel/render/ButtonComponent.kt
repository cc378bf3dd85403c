/*
 * Renders a button node onto a CanvasButton, turning its attributes into text and background
 * colors for each state. A full bind converts the whole attribute map into ButtonAttributes
 * through Moshi, either ahead of time in onAttributesBound or in bindAttributes itself. A diff
 * update instead builds ButtonAttributes from just the changed keys, and both paths end in
 * applyAttributes. That method picks light or dark colors by renderContext, paints the normal
 * state, and then either paints the disabled state or installs a touch listener that swaps pressed
 * and normal styles. Every style change goes through applyButtonStyle, which rebuilds the
 * background drawable from the corner and border attributes.
 */
package com.lorvodex.android.sellavel.render

import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.Attributes
import com.lorvodex.android.sellavel.data.BorderParser
import com.lorvodex.android.sellavel.data.ButtonAttributes
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.data.StateColor
import com.lorvodex.android.sellavel.widget.CanvasButton
import app.monitor.RenderErrorMonitor
import render.ColorUtils
import render.DrawableFactory
import canvas.style.AttributeThrowableError
import canvas.style.AttributeTypeError
import canvas.style.TypedAttributes
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

class ButtonComponent(canvasContext: CanvasContext, node: CanvasNode?) :
    XYBaseText<CanvasButton>(canvasContext, node) {

    /**
     * The latest attributes seen by bindAttributes or updateDiffAttributes. Once the layout is
     * ready, applyButtonStyle reads corners and border width from it, and a null here gives the
     * button a null background.
     */
    var currentNode: TypedAttributes? = null

    // Parsed in onAttributesBound and consumed by the next bindAttributes call
    var pendingAttributes: ButtonAttributes? = null

    companion object {

        /**
         * Copies the four known color keys into a new StateColor. Other keys are ignored, and
         * fields for missing keys keep their StateColor defaults. A null or non-String value for a
         * known key makes the cast throw, and nothing here catches it. For example, {"text_color":
         * "#FF0000", "size": 3} sets only textColor.
         */
        fun parseStateColor(jsonNodeStateColor: Map<String, Any?>): StateColor {
            val stateColor = StateColor()
            jsonNodeStateColor.forEach { (key, value) ->
                when (key) {
                    "text_color" -> stateColor.textColor = value as String
                    "text_color_dark" -> stateColor.textColorDark = value as String
                    "background_color" -> stateColor.backgroundColor = value as String
                    "background_color_dark" -> stateColor.backgroundColorDark = value as String
                }
            }
            return stateColor
        }
    }

    /**
     * A parse failure is logged and leaves pendingAttributes null, so the next bindAttributes
     * parses again. The log task runs inline unless DslLogger.enabled is set, in which case
     * it is posted to the main thread. Only non-AssertionError failures also go to
     * RenderErrorMonitor.
     */
    override fun onAttributesBound(attributes: TypedAttributes) {
        super.onAttributesBound(attributes)
        var parsed: Attributes? = null
        try {
            // Moshi's fromJsonValue maps the untyped attribute map onto ButtonAttributes without
            // going through JSON text. Both catch branches leave parsed null.
            parsed = SellaVel.getInstance().moshi.adapter(ButtonAttributes::class.java).fromJsonValue(attributes.map)
        } catch (ae: AssertionError) {
            val message = AttributeTypeError(ae, attributes)
            val task = DslLogger.DslErrorTask("NodeAttributes", null, message)
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        } catch (e: Throwable) {
            val message = AttributeThrowableError(e, attributes)
            val task = DslLogger.DslErrorTask("NodeAttributes", null, message)
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            RenderErrorMonitor.reportConvertAttributesError(e)
        }
        pendingAttributes = parsed as ButtonAttributes?
    }

    /**
     * Reuses the object parsed in onAttributesBound when there is one; otherwise it repeats the
     * same parse and error reporting here. If both attempts fail, nothing is applied and the
     * button keeps its previous style.
     */
    override fun bindAttributes(attributes: TypedAttributes) {
        super.bindAttributes(attributes)
        // Stored before applying, so that applyButtonStyle reads corner and border values from
        // this same attribute set.
        currentNode = attributes
        if (pendingAttributes == null) {
            var parsed: Attributes? = null
            try {
                parsed = SellaVel.getInstance().moshi.adapter(ButtonAttributes::class.java).fromJsonValue(attributes.map)
            } catch (ae: AssertionError) {
                val message = AttributeTypeError(ae, attributes)
                val task = DslLogger.DslErrorTask("NodeAttributes", null, message)
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
            } catch (e: Throwable) {
                val message = AttributeThrowableError(e, attributes)
                val task = DslLogger.DslErrorTask("NodeAttributes", null, message)
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                RenderErrorMonitor.reportConvertAttributesError(e)
            }
            pendingAttributes = parsed as ButtonAttributes?
        }
        pendingAttributes?.let {
            applyAttributes(it)
        }
        // Cleared after use, so a later bind never applies an object parsed from older attributes.
        this.pendingAttributes = null
    }

    /**
     * Builds a fresh ButtonAttributes from only the changed keys. Every field not named in
     * changedAttributeNames keeps its ButtonAttributes() default when restyling, and so does every
     * named key whose value is missing or of the wrong type. Names other than these four are
     * ignored here.
     */
    override fun updateDiffAttributes(
        changedAttributeNames: List<String>,
        attributes: TypedAttributes
    ) {
        super.updateDiffAttributes(changedAttributeNames, attributes)
        currentNode = attributes

        val dslButtonAttributes = ButtonAttributes()
        changedAttributeNames.forEach {
            when (it) {
                "enabled" -> attributes.getBoolean(it)?.let { b ->
                    dslButtonAttributes.enable = b
                }
                "normal" -> attributes.getMap(it)?.let { value ->
                    dslButtonAttributes.normalStateColor = parseStateColor(value)
                }
                "pressed" -> attributes.getMap(it)?.let { value ->
                    dslButtonAttributes.pressedStateColor = parseStateColor(value)
                }
                "disabled" -> attributes.getMap(it)?.let { value ->
                    dslButtonAttributes.disabledStateColor = parseStateColor(value)
                }
            }
        }
        applyAttributes(dslButtonAttributes)
    }

    fun applyAttributes(dslButtonAttributes: ButtonAttributes) {

        // In ContainerKind each dark color is used unless it is empty, in which case the light one
        // is used: textColorDark "" with textColor "#FF0000" yields "#FF0000". There the border
        // color falls back from darkBorderColor to darkBackgroundColor, while other kinds take
        // darkBackgroundColor directly.
        val (normalTextColor, normalBackgroundColor, normalBorderColor: String?) = when {
            renderContext == ComponentKind.ContainerKind -> {
                val normalTextColorDark = dslButtonAttributes.normalStateColor.textColorDark.takeIf { it.isEmpty().not() }
                    ?: dslButtonAttributes.normalStateColor.textColor
                val normalBackgroundColorDark = dslButtonAttributes.normalStateColor.backgroundColorDark.takeIf { it.isEmpty().not() }
                    ?: dslButtonAttributes.normalStateColor.backgroundColor
                val darkBorderColor = dslButtonAttributes.darkBorderColor.takeIf { it.isEmpty().not() }
                    ?: dslButtonAttributes.darkBackgroundColor

                Triple(normalTextColorDark, normalBackgroundColorDark, darkBorderColor)
            }
            else -> Triple(dslButtonAttributes.normalStateColor.textColor, dslButtonAttributes.normalStateColor.backgroundColor, dslButtonAttributes.darkBackgroundColor)
        }

        // Same dark-or-light choice for the pressed state. Pressed and disabled styles get no
        // border color of their own, because they pass an empty string below.
        val (pressedTextColor, pressedBackgroundColor) = when {
            renderContext == ComponentKind.ContainerKind -> {
                val pressedTextColorDark = dslButtonAttributes.pressedStateColor.textColorDark.takeIf { it.isEmpty().not() } ?: dslButtonAttributes.pressedStateColor.textColor
                val pressedBackgroundColorDark = dslButtonAttributes.pressedStateColor.backgroundColorDark.takeIf { it.isEmpty().not() } ?: dslButtonAttributes.pressedStateColor.backgroundColor

                Pair(pressedTextColorDark, pressedBackgroundColorDark)
            }
            else -> Pair(dslButtonAttributes.pressedStateColor.textColor, dslButtonAttributes.pressedStateColor.backgroundColor)
        }

        val (disabledTextColor, disabledBackgroundColor) = when {
            renderContext == ComponentKind.ContainerKind -> {
                val disabledTextColorDark = dslButtonAttributes.disabledStateColor.textColorDark.takeIf { it.isEmpty().not() } ?: dslButtonAttributes.disabledStateColor.textColor
                val disabledBackgroundColorDark = dslButtonAttributes.disabledStateColor.backgroundColorDark.takeIf { it.isEmpty().not() } ?: dslButtonAttributes.disabledStateColor.backgroundColor

                Pair(disabledTextColorDark, disabledBackgroundColorDark)
            }
            else -> {
                Pair(dslButtonAttributes.disabledStateColor.textColor, dslButtonAttributes.disabledStateColor.backgroundColor)
            }
        }


        view.let { view ->
            val button = view as CanvasButton
            // The normal style is always painted first, so a disabled button gets it and then has
            // it overwritten by the disabled colors.
            applyButtonStyle(button, normalTextColor, normalBackgroundColor, normalBorderColor)
            if (!dslButtonAttributes.enable) {
                button.isEnabled = false
                applyButtonStyle(button, disabledTextColor, disabledBackgroundColor, "")
            } else {
                // Enabled buttons switch to pressed colors on touch down and back to normal colors
                // on touch up. Both calls pass an empty border color rather than the
                // normalBorderColor used above.
                button.touchActionListener = object : CanvasButton.TouchActionListener {

                    override fun onActionDown() {
                        applyButtonStyle(button, pressedTextColor, pressedBackgroundColor, "")
                    }

                    override fun onActionUp() {
                        applyButtonStyle(button, normalTextColor, normalBackgroundColor, "")
                    }
                }
            }
        }
    }

    fun applyButtonStyle(
        button: CanvasButton,
        textColor: String?,
        backgroundColor: String?,
        borderColor: String?
    ) {
        // Before the layout is ready the attributes come from node; afterwards they come from
        // currentNode, so a bind or diff update must set currentNode before this runs.
        if (canvasContext.isLayoutReady()) {
            button.background = currentNode?.let {
                DrawableFactory.create(
                    backgroundColor,
                    BorderParser.parseCorners(it),
                    BorderParser.parseBorderWidth(it),
                    borderColor
                )
            }
        } else {
            button.background = DrawableFactory.create(
                backgroundColor,
                BorderParser.parseCorners(node.attributes),
                BorderParser.parseBorderWidth(node.attributes),
                borderColor
            )
        }
        // When parseColorOrNull returns null, the text color stays as it was. A null textColor is
        // passed in as an empty string.
        ColorUtils.parseColorOrNull(textColor.orEmpty())?.let {
            button.setTextColor(it)
        }
    }

    override fun newView() = CanvasButton(canvasContext.getContext())

    override fun getType() = "button"

    override fun bindViewNode(node: CanvasNode) {
        super.bindViewNode(node)
    }
}
