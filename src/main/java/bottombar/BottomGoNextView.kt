package bottombar

import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import java.util.LinkedList

/**
 * The bar under the media picker that lists the picked items and carries the go-next button.
 */
interface BottomGoNextView {

    /** Space the grid keeps free below its last row so the bar does not cover it. */
    fun getRecyclerViewBottomPadding(): Int

    fun reset()

    /** Shows [items]; true when the bar's list changed. */
    fun updateItems(items: LinkedList<Item>): Boolean

    fun refresh()

    fun release()

    fun applyConfig(config: MaterialSelectPageCfg)

    fun setOnItemInteractListener(listener: OnItemInteractListener?)

    /** What the user does on the bar: remove one pick, reorder picks, or go on with them. */
    interface OnItemInteractListener {
        fun delete(item: Item)

        fun onItemMoved(fromPos: Int, toPos: Int)

        fun onGoNext(items: LinkedList<Item>)
    }
}
