/*
 * Holds a Markdown view and a plain text view stacked in one frame, with the plain view added
 * second. MarkdownComponent toggles which one is visible.
 */
package com.dorbevo.sigma.chat.dsl.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.view.TypingTextView
import me.simple.fwtv.FontWeightTextView

/**
 * 双引擎容器：同时持有 TypingTextView 和 plain TextView。
 * 根据 props 动态切换可见性。
 */
class MarkdownContentView(context: Context) : FrameLayout(context) {
    val typingView: TypingTextView = TypingTextView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    val plainView: FontWeightTextView = LayoutInflater.from(context)
        .inflate(R.layout.markdown_adapter_default_entry, this, false) as FontWeightTextView

    init {
        addView(plainView)
        plainView.visibility = View.GONE // 默认关闭，由 renderMarkdown 按需开启
    }

    /**
     * Both start as null, so the first renderMarkdown call always applies, even for empty text.
     */
    var currentText: String? = null
    var isMarkdownEnabled: Boolean? = null
}
