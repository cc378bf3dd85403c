package com.dorbevo.sigma.chat.binder

import androidx.recyclerview.widget.RecyclerView
import app.chart.model.ChatMessage
import app.selection.SelectionStatus
import chat.StateMessageItem

/**
 * 列表项交互事件。
 */
sealed class ItemEvent {
    /**
     * These names repeat ChatEvent's nested classes for StateMessageItem, so qualify them when
     * both are imported.
     */
    data class SelectText(
        val item: StateMessageItem,
        val status: SelectionStatus,
        val selectedText: String
    ) : ItemEvent()

    data class RequestDelete(val item: StateMessageItem) : ItemEvent()

    data class ClearSelection(val item: StateMessageItem) : ItemEvent()

    data class RePush(val item: StateMessageItem) : ItemEvent()

    data class ReferClick(val item: StateMessageItem) : ItemEvent()

    data class ReferMessage(
        val item: StateMessageItem,
        val referMessage: String
    ) : ItemEvent()

    /**
     * Equality compares onEnd by reference, so events with equal fields but separate lambdas
     * differ.
     */
    data class SelectAutoScroll(
        val item: StateMessageItem,
        val scrollY: Int,
        val onEnd: () -> Unit
    ) : ItemEvent()

    /** A tap on the row, outside a text selection. */
    data class ItemClickItem(val message: ChatMessage) : ItemEvent()

    /** A long press on the row's text at ([x], [y]), offered to the page before selection starts. */
    data class TextSelectionLongPressItem(
        val holder: RecyclerView.ViewHolder,
        val item: StateMessageItem,
        val x: Float,
        val y: Float
    ) : ItemEvent()
}
