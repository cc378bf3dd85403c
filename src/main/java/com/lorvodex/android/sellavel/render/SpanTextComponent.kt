/*
 * Renders styled text by parsing the span_content attribute with SpanStyleParser and turning the
 * result into a spannable with CanvasSpanParser, then setting it on the inherited
 * AppCompatTextView. The built text is cached in spannedText between onAttributesBound and
 * bindView, or within a data binding step, and is cleared once applied. Diff updates rebuild the
 * text only when span_content is among the changed keys.
 */
package com.lorvodex.android.sellavel.render

import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import canvas.style.SpanStyleParser
import canvas.style.TypedAttributes
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.span.CanvasSpanParser

internal class SpanTextComponent(
    context: CanvasContext,
    node: CanvasNode?
) : TextComponent(context, node) {

    /**
     * Holds text built ahead of display. It is non-null only between a build and the next set, so
     * each bind starts fresh.
     */
    private var spannedText: SpannableStringBuilder? = null

    override fun onAttributesBound(attrs: TypedAttributes) {
        super.onAttributesBound(attrs)
        val spanStyles = SpanStyleParser.parse(attrs.getRaw("span_content"), canvasContext.renderConfig)
        // The third argument is true only when renderContext is ComponentKind.ContainerKind, and
        // every build site in this class passes the same flag.
        spannedText = CanvasSpanParser().buildStyledText(getView() as TextView, spanStyles, renderContext == ComponentKind.ContainerKind)
    }

    override fun bindView(attrs: TypedAttributes) {
        super.bindView(attrs)
        // Reuses the text from onAttributesBound when that ran first; otherwise it is built from
        // attrs here.
        if (spannedText == null) {
            val spanStyles = SpanStyleParser.parse(attrs.getRaw("span_content"), canvasContext.renderConfig)
            spannedText = CanvasSpanParser().buildStyledText(getView() as TextView, spanStyles, renderContext == ComponentKind.ContainerKind)
        }
        (getView() as AppCompatTextView).text = spannedText
        // Cleared after use so a later bind parses span_content again instead of showing the old
        // text.
        spannedText = null
    }

    override fun updateDiffAttributes(diffKeys: List<String>, typedAttributes: TypedAttributes) {
        super.updateDiffAttributes(diffKeys, typedAttributes)
        diffKeys.forEach {
            if (it == "span_content") {
                val customSpanStyles = SpanStyleParser.parse(typedAttributes.getRaw("span_content"), canvasContext.renderConfig)
                (getView() as AppCompatTextView).text = CanvasSpanParser().buildStyledText(
                    getView() as TextView,
                    customSpanStyles,
                    renderContext == ComponentKind.ContainerKind
                )
            }
        }
    }

    override fun applyDataBinding(diffKeys: List<String>, bindingData: Map<String, Any?>) {
        super.applyDataBinding(diffKeys, bindingData)
        // Reads attributeData rather than bindingData, and does nothing when span_content is
        // absent or null.
        if (attributeData["span_content"] != null) {
            if (spannedText == null) {
                val spanStyles =
                    SpanStyleParser.parse(attributeData["span_content"], canvasContext.renderConfig)
                spannedText = CanvasSpanParser().buildStyledText(
                    getView() as TextView,
                    spanStyles,
                    renderContext == ComponentKind.ContainerKind
                )
            }
            (getView() as AppCompatTextView).text = spannedText
            spannedText = null
        }
    }

    override fun getType(): String {
        return "span_text"
    }
}
