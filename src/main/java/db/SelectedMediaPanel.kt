package db

import android.view.View
import com.dorbevo.sigma.album.api.data.Item

/**
 * The media picker's panel of picked items; [Listener] is told what the user does with the
 * picks.
 */
interface SelectedMediaPanel {

    interface Listener {
        /** The user goes on with [selectedItems]. */
        fun onSelectionDone(selectedItems: List<Item>)

        fun onItemSelected(item: Item)

        fun onItemClicked(view: View, media: Item)

        /** The pick at [fromPos] was dragged to [toPos]. */
        fun onItemMoved(fromPos: Int, toPos: Int)
    }
}
