/*
 * Base holder for the selection list, with empty hooks for subclasses to override. The adapter
 * calls bind once when it creates a holder, passing shared listeners and state. It calls bindItem
 * for a full bind and bindPayload when a refresh carries payloads.
 */
package com.dorbevo.sigma.album.select.ui.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.task3.ItemListState
import app.dispatch5.SwitchedAction
import host.AdapterHost
import ub.SelectItemListener
import ui.listing.ItemListener
import ui.listing.TypeProvider
import ui.listing.ItemStyle

open class BaseViewHolder (
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    open fun bind(
        host: AdapterHost?,
        itemActionListener: ItemListener?,
        selectItemListener: SelectItemListener?,
        itemListState: ItemListState?,
        itemStyle: ItemStyle?,
        boxType: String?,
        helper: SwitchedAction?,
    ) {}

    open fun bindItem(item: TypeProvider) {}

    open fun unbind() {}

    open fun bindPayload(item: TypeProvider, payloads: MutableList<Any>) {}

}
