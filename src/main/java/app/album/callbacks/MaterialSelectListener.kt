/*
 * Applies the material picker's selected-media panel and bottom bar callbacks to the hosting
 * fragment's shared selection. Selecting, deleting and reordering edit
 * fragment.selectedItems.items in place, then refresh each adapter in fragment.adapters and the
 * bottom view. Finishing from either the panel or the bar hands the picked items back and closes
 * the activity.
 */
package app.album.callbacks

import android.app.Activity
import android.content.Intent
import android.view.View
import app.log.AppLog
import analytics.events.MediaTracker
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.data.MaterialExtraData
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter
import db.SelectedMediaPanel
import bottombar.BottomGoNextView
import java.util.LinkedList

class MaterialSelectListener(val fragment: MaterialSelectFragment) :
    SelectedMediaPanel.Listener, BottomGoNextView.OnItemInteractListener {

    override fun onSelectionDone(selectedItems: List<Item>) {
        // The safe cast means any other extra type, or none, gives a null fromType and takes the
        // result-intent branch.
        val fromType = (fragment.pageConfig.extra as? MaterialExtraData)?.fromType
         if(fromType == "RN_NOTE_PUBLISH") {
             MediaTracker.events.tryEmit(MediaTracker.MediaEvent(selectedItems))
             fragment.activity?.finish()
         } else {
             // 返回到调用方上去
             val resultIntent = Intent()
             // Copied into an ArrayList because putParcelableArrayListExtra takes that type.
             val mediaList = ArrayList(selectedItems)
             resultIntent.putParcelableArrayListExtra("album_select_result", mediaList)
             // If the fragment is detached, activity is null, so no result is set and nothing is
             // finished.
             fragment.activity?.apply {
                 setResult(Activity.RESULT_OK, resultIntent)
                 finish()
             }
         }

    }

    override fun onItemSelected(item: Item) {
        // Read before the list changes. If the selection was all-selected, each adapter redraws
        // fully; otherwise only this item's cell is refreshed.
        val wasAllSelected = fragment.selectedItems.isAllSelected

        fragment.selectedItems.items.remove(item)
        fragment.selectedItems.addItem(item)

        for (adapter in fragment.adapters) {
            if (wasAllSelected) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.refreshItem(item, true)
            }
        }
        fragment.refreshBottomView()
    }

    override fun onItemClicked(view: View, media: Item) {
        MaterialSelectFragment.jumpMaterialPreviewPage(fragment, view, media, true)
    }

    /**
     * Moves by index: for [A, B, C] with fromPos 0 and toPos 2, A is removed to give [B, C], then
     * reinserted at 2 to give [B, C, A]. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    override fun onItemMoved(fromPos: Int, toPos: Int) {
        val selectedItemList = fragment.selectedItems.items

        val item = selectedItemList[fromPos]
        selectedItemList.remove(item)
        selectedItemList.add(toPos, item)

        for (adapter in fragment.adapters) {
            AppLog.logDebug(
                "CapaAlbumBaseAdapter",
                "movePosition: fromPos = $fromPos, toPos: $toPos",
            )

            val selection = adapter.selection
            if (selection != null) {
                val fromItem = selection.items[fromPos]
                val toItem = selection.items[toPos]

                adapter.refreshItem(fromItem)
                adapter.refreshItem(toItem)
            }
        }

        fragment.refreshBottomView()
    }

    /** The bottom bar dropped [item]: it leaves the selection and the grids redraw the picks. */
    override fun delete(item: Item) {
        // The all-selected flag is taken before removal, so it picks a full redraw or a
        // single-cell refresh just as onItemSelected does.
        val wasAllSelected = fragment.selectedItems.isAllSelected
        fragment.selectedItems.items.remove(item)
        fragment.selectedItems.dRemoveType(item)
        for (adapter in fragment.adapters) {
            if (wasAllSelected) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.refreshItem(item, true)
            }
        }
        fragment.refreshBottomView()
    }

    override fun onGoNext(items: LinkedList<Item>) {
        // The bar's next step ends the same way as the panel's done action.
        onSelectionDone(items)
    }
}
