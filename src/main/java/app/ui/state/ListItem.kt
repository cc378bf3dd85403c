package app.ui.state

import app.chart.model.ChatMessage

abstract class ListItem(private val host: ChatMessage) {
    var version = 0
    var dirty = false

    var hidden = false

    /** Height in px the page assumes for the item's row before it has been measured. */
    var estimatedHeight = 0

    var state = LoadState.None

    open fun resolve(): ListItem = this

    /**
     * By default there is nothing to merge and null is returned.
     */
    open fun mergeWith(older: ListItem): Any? = null

    abstract fun getLabel(): String

    fun getHost() = host

    /**
     * Compares label text only; subclasses may override.
     */
    open fun hasSameLabel(other: ListItem): Boolean = getLabel() == other.getLabel()

    enum class LoadState {
        None, Loading, Typing, Complete;

        fun isLoading() = this == Loading

        fun isTyping() = this == Typing
    }
}
