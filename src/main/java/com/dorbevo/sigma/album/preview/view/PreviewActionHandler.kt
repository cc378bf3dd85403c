/*
 * Handles bottom-bar actions on the preview screen by changing the shared selection in
 * MaterialSelectState.pageCache and then asking the activity to redraw. Selecting looks the item
 * up in the activity's adapter. Removing and moving edit the cached items list, then refresh the
 * select views and the bottom view. Removal also posts a SelectionEvent through ObjectRegistry.
 * When pageCache is null, removing, moving and sorting do nothing.
 */
package com.dorbevo.sigma.album.preview.view

import app.task3.SelectionEvent
import app.image.preview.BubbleController
import app.log.AppLog
import app.registry.ObjectRegistry
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.camvault.R
import devicecompat.hide
import devicecompat.show
import java.util.LinkedList
import album.MaterialSelectState
import toast.ToastUtils

class PreviewActionHandler(private val activity: MaterialPreviewActivity) : MaterialPreviewBottomView.BottomActionListener {

    override fun onItemSelected(data: Item) {
        val index = activity.adapter.items.indexOf(data)
        if (index >= 0) {
            val viewController = BubbleController(index, activity, 0, data)
            // The controller goes onto the view's message queue, so it runs later on the UI thread
            // rather than inline. If itemRecyclerView is null, nothing is posted.
            activity.itemRecyclerView?.post(viewController)
            val state = MaterialSelectState.pageCache
            state?.let {
                // This shadows the adapter index, so the badge shows the value from dIndex, not
                // the item's adapter position.
                val index = it.dIndex(data)
                AppLog.logInfo("MaterialPreviewActivity", "clickIndex is $index")
                activity.itemIndex?.text = index.toString()
                activity.itemIndex?.show()
                activity.selectIcon?.hide()
            }
        } else if (index == -1) {
            if (activity.albumDataType == "video") {
                ToastUtils.showStringRes(R.string.capa_only_support_preview_video)
            } else if (activity.albumDataType == "photo") {
                ToastUtils.showStringRes(R.string.capa_only_support_preview_photo)
            }
        }
    }

    override fun onItemRemoved(data: Item) {
        MaterialSelectState.pageCache?.let { itemListState ->
            val wasAllSelected = itemListState.dIsFull()

            itemListState.items.remove(data)
            itemListState.dRemoveType(data)

            activity.updateSelectViews(activity.getCurrentPosition())
            activity.syncBottomView(itemListState)

            ObjectRegistry.post(SelectionEvent(data, false, wasAllSelected))
        }
    }

    override fun onItemMoved(from: Int, to: Int) {
        MaterialSelectState.pageCache?.let { itemListState ->
            val item = itemListState.items.get(from)
            // remove(item) drops the first equal element, and add then inserts into the shortened
            // list. For example, moving from 0 to 2 in [a, b, c] gives [b, c, a].
            itemListState.items.remove(item)
            itemListState.items.add(to, item)

            activity.updateSelectViews(activity.getCurrentPosition())
            activity.bottomGoNextView?.moveItem(from, to)

        }
    }

    override fun onSortChanged() {
        val itemListState = MaterialSelectState.pageCache
        // This branch only runs when the cached selection is empty.
        if (itemListState != null && itemListState.items.size == 0) {
            val sortedItems = LinkedList<Item?>()
            val currentPreviewItemIndex = LinkedHashMap<Int, Item?>()
            val filterItems = ArrayList<Item?>()
            if (activity.currentItem != null) {
                sortedItems.add(activity.currentItem)
                val item = activity.currentItem
                currentPreviewItemIndex.size
                // sortedItems holds only the current item at this point, so the item is stored
                // under key 1.
                currentPreviewItemIndex.put(sortedItems.size, item)
            }
        }
    }

}
