/*
 * Shows chat list items through binders that are registered by exact item class, each of which
 * gets its own view type, and reports when messages become visible. Each binder registration fills
 * two maps, one keyed by class and one by view type. getItemViewType, onCreateViewHolder and the
 * bind methods look binders up in those maps, and submitList drops items whose class has no
 * binder. Visibility is reported from attach and from binds on holders that are already attached,
 * and each path records the holder's messageId in trackedMessageIds before it goes through
 * dispatchVisibleMessage. Partial updates arrive as map payloads, which are merged before they
 * reach the binder.
 */
package com.dorbevo.sigma.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chart.model.UserMessage
import app.log.AppLog
import app.ui.state.ListItem
import app.ui.state.MsgBinder
import chat.StateMessageItem
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder
import kotlin.reflect.KClass

class MessageListAdapter(
    private val onMessageShown: (ListItem) -> Unit = {},
    private val shouldTrackMessage: (String) -> Boolean = { true },
    private val onMessageTracked: (String) -> Unit = {},
) : ListAdapter<ListItem, BaseSigMsgViewHolder<ListItem>>(MessageDiffCallback()) {
    // View types are handed out as 1, 2, 3 and so on, so -1 from getItemViewType never clashes
    // with a real type.
    private var nextViewType = 1
    // Entries are keyed by holder identity rather than equals, and each one is removed when its
    // view detaches.
    val trackedMessageIds = java.util.IdentityHashMap<BaseSigMsgViewHolder<ListItem>, String>()
    private val binderByItemClass = mutableMapOf<KClass<*>, ViewBinderInfo<*>>()
    private val binderByViewType = mutableMapOf<Int, ViewBinderInfo<*>>()

    data class ViewBinderInfo<T : ListItem>(
        val viewType: Int,
        val binder: MsgBinder<T>,
        val itemClass: KClass<T>,
    )

    // The binder is matched only by exact runtime class, so a subclass of a registered class gets
    // no binder unless it is registered itself.
    fun <T : ListItem> registerBinder(
        itemClass: KClass<T>,
        binder: MsgBinder<T>,
    ) {
        synchronized(this) {
            // Registering a class twice throws IllegalArgumentException, and neither map is
            // changed.
            require(binderByItemClass[itemClass] == null) { "Binder already registered for ${itemClass.simpleName}" }
            val viewType = nextViewType++
            val info = ViewBinderInfo(viewType = viewType, binder = binder, itemClass = itemClass)
            binderByItemClass[itemClass] = info
            binderByViewType[viewType] = info
        }
    }

    // The rules apply in order. A StateMessageItem counts only once its user message is SENT, and
    // a null message or status never counts. A item that is not hidden is reported on every call.
    // A hidden item is reported only if shouldTrackMessage lets its messageId through, and
    // onMessageTracked then records it.
    private fun dispatchVisibleMessage(item: ListItem) {
        val messageId = item.getHost().messageId
        // State messages are only dispatched once they have been sent
        if (item is StateMessageItem) {
            val userMessage = item.message.userMessageContent
            if (userMessage?.sendStatus != UserMessage.SendStatus.SENT) return
        }
        // Items that are not hidden are reported on every exposure
        if (!item.hidden) {
            onMessageShown(item)
            return
        }
        // For all other visible messages: report exposure only once per messageId
        if (!shouldTrackMessage(messageId)) return
        onMessageShown(item)
        onMessageTracked(messageId)
    }

    override fun getItemViewType(position: Int): Int = getItem(position).let { message ->
        val info = findBinder(message)
        if (info != null) {
            info.viewType
        } else {
            // Log warning but don't crash - skip this message
            AppLog.logWarn(
                "Sig-Page-Adapter",
                "No binder registered for item type (ignored): ${message::class.simpleName}"
            )
            // Return -1 as invalid view type to indicate this item should be skipped
            -1
        }
    }

    // An unknown view type, such as the -1 for an item with no binder, falls back to the view
    // holder of the first registered binder. If no binder is registered, it falls back to an empty
    // plain View.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseSigMsgViewHolder<ListItem> {
        // Find binderInfo by viewType
        val binderInfo = binderByViewType[viewType]
            ?: run {
                // Log warning but don't crash - create a placeholder holder
                AppLog.logWarn("Sig-Page-Adapter", "Unknown viewType: $viewType (ignored)")
                // Try to create a basic view holder with first available binder as fallback
                @Suppress("UNCHECKED_CAST")
                val fallbackBinder = binderByViewType.values.firstOrNull() as ViewBinderInfo<ListItem>?
                return if (fallbackBinder != null) {
                    fallbackBinder.binder.createViewHolder(LayoutInflater.from(parent.context), parent)
                } else {
                    // If no binders available, create an empty view holder
                    val view = android.view.View(parent.context)
                    object : BaseSigMsgViewHolder<ListItem>(view) {
                        override fun renderContent() {}

                        override fun bind(item: ListItem) {
                            super.bind(item)
                        }
                    }
                }
            }
        @Suppress("UNCHECKED_CAST")
        val typedBinderInfo = binderInfo as ViewBinderInfo<ListItem>
        return typedBinderInfo.binder.createViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onViewAttachedToWindow(holder: BaseSigMsgViewHolder<ListItem>) {
        super.onViewAttachedToWindow(holder)
        holder.attach()
        // Dispatch message when view becomes actually visible
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val item = getItem(position)
            trackedMessageIds[holder] = item.getHost().messageId
            dispatchVisibleMessage(item)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseSigMsgViewHolder<ListItem>) {
        super.onViewDetachedFromWindow(holder)
        trackedMessageIds.remove(holder)
        holder.detach()
    }

    // For example, 10 items of which 2 have no binder give a log of "Filtered out 2" and a list of
    // 8 passed to the differ. A null list is passed on as it is.
    override fun submitList(list: List<ListItem>?, commitCallback: Runnable?) {
        // Filter out items without registered binders
        val filteredList = if (list != null) {
            list.filter { item -> binderByItemClass.containsKey(item::class) }
        } else {
            null
        }
        if (list != null && filteredList != null && filteredList.size != list.size) {
            AppLog.logWarn(
                "Sig-Page-Adapter",
                "Filtered out ${list.size - filteredList.size} unregistered message items (ignored)"
            )
        }
        super.submitList(filteredList, commitCallback)
    }

    override fun onBindViewHolder(
        holder: BaseSigMsgViewHolder<ListItem>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val item = getItem(position)
            val info = findBinder(item)
            if (info == null) {
                // Log warning but don't crash - skip this payload binding
                AppLog.logWarn(
                    "Sig-Page-Adapter",
                    "Skip payload binding for unregistered item type (ignored): ${item::class.simpleName}"
                )
                return
            }
            // A single map is used as it is. Several payloads are merged in order, so a later key
            // overwrites an earlier one: [{a=1}, {a=2, b=3}] gives {a=2, b=3}. If no payload is a
            // map, the result is null and the item gets a full bind.
            val payload = when {
                payloads.size == 1 && payloads.first() is Map<*, *> ->
                    @Suppress("UNCHECKED_CAST")
                    payloads.first() as? Map<String, Any?>
                else -> {
                    val merged = payloads.filterIsInstance<Map<*, *>>()
                    if (merged.isEmpty()) null
                    else {
                        buildMap<String, Any?> {
                            merged.forEach { m ->
                                m.forEach { (k, v) -> put(k as String, v) }
                            }
                        }
                    }
                }
            }
            if (payload == null) {
                onBindViewHolder(holder, position)
            } else {
                info.binder.bindWithPayloads(holder, item, payload)
                // Only dispatch message if holder is already attached
                if (holder.itemView.isAttachedToWindow) {
                    trackedMessageIds[holder] = item.getHost().messageId
                    dispatchVisibleMessage(item)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseSigMsgViewHolder<ListItem>,
        position: Int,
    ) {
        val item = getItem(position)
        val binderInfo = findBinder(item)
        if (binderInfo == null) {
            // Log warning but don't crash - skip this binding
            AppLog.logWarn(
                "Sig-Page-Adapter",
                "Skip binding for unregistered item type (ignored): ${item::class.simpleName}"
            )
            return
        }
        binderInfo.binder.bind(holder, item)
        // Only dispatch message if holder is already attached
        if (holder.itemView.isAttachedToWindow) {
            trackedMessageIds[holder] = item.getHost().messageId
            dispatchVisibleMessage(item)
        }
    }

    // Explanations fetched for clicked keywords, by keyword.
    val explanationDescs = mutableMapOf<String, String>()

    // Keeps the keyword's explanation and rebinds the shown items with it as payload.
    fun updateExplanationDesc(keyword: String, desc: String) {
        explanationDescs[keyword] = desc
        // Every item in the list is rebound with this payload, which is a map holding a
        // keyword-to-desc Pair; the partial-bind path hands it to the binder's bindWithPayloads.
        notifyItemRangeChanged(0, itemCount, mapOf("explanation_desc" to (keyword to desc)))
    }

    // Rebinds the item in place, as the send flow asks for its message.
    fun refreshItem(item: ListItem) {
        val index = currentList.indexOf(item)
        // indexOf returns -1 when the item is not in the list, which equals NO_POSITION, so a
        // missing item is ignored.
        if (index != RecyclerView.NO_POSITION) notifyItemChanged(index)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ListItem> findBinder(item: T): ViewBinderInfo<T>? =
        binderByItemClass[item::class] as? ViewBinderInfo<T>
}
