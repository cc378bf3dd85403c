/*
 * Shows "text_content" in a MarkdownContentView, using the Markdown child unless "enable_markdown"
 * is false. The view is created lazily, and newView returns that same instance. Every path, both
 * updateProps forms and measureContent, goes through renderMarkdown. renderMarkdown skips the work
 * when neither the text nor the mode has changed.
 */
package com.dorbevo.sigma.chat.dsl.components

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.component.DslComponent

/**
 * 文字组件 — enable_markdown 决定使用 Markdown 引擎还是纯文本。
 */
class MarkdownComponent(canvasContext: CanvasContext) :
    DslComponent<View>(canvasContext) {

    private val contentLazy = lazy { MarkdownContentView(canvasContext.context) }

    override fun getType(): String = "SigMarkdownView"

    override fun newView(): View = contentView

    override fun updateProps(props: Map<String, Any?>) {
        renderMarkdown(props)
    }

    override fun updateProps(
        paths: List<String>?, prev: Map<String, Any?>?, next: Map<String, Any>?
    ) {
        super.updateProps(paths, prev, next)
        // Renders from prev; the !! throws if prev is null.
        renderMarkdown(prev!!)
    }

    /**
     * Applies the style padding and current attributes before measuring, then adopts the content
     * view's measured size.
     */
    override fun measureContent(widthSize: Int, heightSize: Int) {
        val padding = styleParams
        contentView.setPadding(
            padding.paddingLeft,
            padding.paddingTop,
            padding.paddingRight,
            padding.paddingBottom,
        )
        renderMarkdown(attributeData)
        contentView.measure(widthSize, heightSize)
        setMeasuredDimension(
            contentView.measuredWidth,
            contentView.measuredHeight,
        )
    }

    private val contentView: MarkdownContentView
        get() = contentLazy.value

    private companion object {
        const val DEFAULT_FLAG = 0
    }

    private fun renderMarkdown(props: Map<String, Any?>) {
        val markdownEnabled = props["enable_markdown"]
        val text = props["text_content"] as? String ?: ""
        // Markdown stays on unless the flag is boolean false or the string "false", so a missing
        // flag enables it.
        val enableEngine = markdownEnabled != false && markdownEnabled != "false"

        val contentChanged = contentView.currentText != text
        val engineChanged = contentView.isMarkdownEnabled != enableEngine
        if (!contentChanged && !engineChanged) return

        contentView.typingView.visibility = if (enableEngine) View.VISIBLE else View.GONE
        contentView.plainView.visibility = if (enableEngine) View.GONE else View.VISIBLE

        if (enableEngine) {
            contentView.typingView.setContent(text)
        } else {
            // Clearing the Markdown view keeps stale text out of it while it is hidden.
            contentView.typingView.setContent("")
            contentView.plainView.text = text
        }
        contentView.currentText = text
        contentView.isMarkdownEnabled = enableEngine
    }
}
