package com.dorbevo.sigma.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import app.ui.state.ListItem

/**
 * Diff callback for message list.
 * Supports partial updates through payloads.
 */
class MessageDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    /**
     * Check if two items represent the same message.
     * This is used to determine whether to update or remove/insert.
     * Items are matched by their label.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        // Identity is by label alone, so two items with equal labels are treated as one message
        // whose content changed.
        return newItem.getLabel() == oldItem.getLabel()
    }

    /**
     * Check if the content of two items is the same.
     * This is used to determine whether to update the item.
     */
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return newItem.hasSameLabel(oldItem)
    }

    /**
     * Return the payload describing the changed fields (partial update).
     * This enables partial updates without re-binding the entire ViewHolder.
     */
    override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
        // The returned value becomes a bind payload in MessageListAdapter. A Map there drives a
        // partial bind, and anything else leads to a full bind.
        return newItem.mergeWith(oldItem)
    }
}
