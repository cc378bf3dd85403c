/*
 * Binds one item in the album selection list: bind keeps only the style, and bindItem runs a fixed
 * dispatch on the item view and, when the style's trackClick flag is true, registers a click
 * report for the item with ViewTracker.
 */
package com.dorbevo.sigma.album.select.ui.viewholder

import ui.listing.ItemListener
import android.view.View
import ub.SelectItemListener
import track.ViewTracker
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.select.ui.recyclerview.BaseViewHolder
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter
import event.ActionType
import ui.listing.ItemStyle
import ui.listing.TypeProvider
import app.dispatch5.SwitchedAction
import app.task3.ItemListState
import host.AdapterHost
import tracking.ItemEventProvider
import util.dispatch

class CaptureItemHolder(itemView:View):BaseViewHolder(itemView) {
    var viewConfig: ItemStyle? = null

    override fun bind(
        controller: AdapterHost?,
        selectionListener: ItemListener?,
        callback: SelectItemListener?,
        selectedState: ItemListState?,
        viewConfig: ItemStyle?,
        tabType: String?,
        setup: SwitchedAction?
    ) {
        this.viewConfig = viewConfig
    }

    override fun bindItem(item: TypeProvider) {
        itemView.dispatch(CollectionDispatchFunction(5))
        val view = itemView
        // The bare cast smart-casts item to Item for the tracker call below and throws
        // ClassCastException for any other TypeProvider.
        item as Item
        // report the click only when the view config asks for it
        if (viewConfig?.trackClick == true) {
            val tracker = ViewTracker
            // The report is registered while holding the ViewTracker object's monitor.
            synchronized(tracker) {
                tracker.c(view, ActionType.CLICK, ItemEventProvider(item, 9))
            }
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
