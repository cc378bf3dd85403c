/*
 * Packs one of two jobs into a single Runnable: a completion report to ReactLCPMonitorManager, or
 * applying keyword tags to an AI chat message holder. Each constructor sets mode and reuses the
 * same four fields for its own arguments, and run casts them back according to mode. The binding
 * job touches the views only if the holder still has the bind generation and message id it was
 * created with.
 */
package com.facebook.react.uimanager.monitor

import android.view.View
import chat.ChatMessageItem
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import com.dorbevo.sigma.chat.databinding.MessageAiLayoutBinding
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.chat.view.RichContentBlockView.BlockEvent
import com.dorbevo.sigma.chat.view.TypingTextView

class AiMessageBindRunnable : Runnable {

    /**
     * The LCP constructor sets 0 and the binding constructor sets 1; run treats any value other
     * than 0 as a binding job.
     */
    val mode: Int
    val position: Int
    val target: Any
    val payload: Any
    val extra: Any?

    /** LCP 回调 */
    constructor(callback: ReactLCPMonitorManager, node: LCPNode, view: View, pos: Int) {
        mode = 0
        target = callback
        payload = node
        extra = view // 将 view 作为 extra 参数传递
        position = pos // 使用 position 来存储 pos
    }

    /** AI 消息绑定 */
    constructor(bindGeneration: Int, holder: AiMessageItemBinder.ViewHolder, item: ChatMessageItem, tags: List<String>?) {
        mode = 1
        position = bindGeneration // 复用 position 存 generation
        target = holder
        payload = item
        extra = tags
    }

    override fun run() {
        if (mode == 0) {
            // LCP logic
            ReactLCPMonitorManager.notifyComplete(
                target as ReactLCPMonitorManager,
                payload as LCPNode,
                extra as View,
                position
            )
        } else {
            // AI Message Binder logic
            val holder = target as AiMessageItemBinder.ViewHolder
            val item = payload as ChatMessageItem
            @Suppress("UNCHECKED_CAST")
            var tags = extra as List<String>?

            // Stale check: the holder must still be at the same generation and show the same message.
            if (position == holder.bindGeneration &&
                holder.item.message.messageId == item.message.messageId
            ) {
                // A null tag list becomes empty, so the views below receive an empty keyword list
                // rather than null.
                if (tags == null) {
                    tags = emptyList()
                }
                // Keyword clicks on the markdown view and the rich view go to IndexedCallback on
                // the holder; typing-text blocks instead report clicks through the rich view's
                // onBlockClick.
                val delegate: (String) -> Unit = { keyword -> IndexedCallback(holder, 7).invoke(keyword) }

                val binding: MessageAiLayoutBinding = holder.binding
                binding.tvMarkdown.setKeywords(tags, delegate)
                val richView: RichContentBlockView = binding.richContentBlock
                richView.keywords = tags
                richView.onKeywordClick = delegate
                for (block in richView.blockEntries) {
                    // Blocks whose content view is not a TypingTextView get no keywords.
                    val view = block.contentView as? TypingTextView
                    view?.setKeywords(tags) { keyword -> richView.onBlockClick(BlockEvent.Keyword(keyword)) }
                }
            }
        }
    }
}
