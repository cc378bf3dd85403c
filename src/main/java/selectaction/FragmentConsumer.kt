package selectaction

import app.task3.SelectionEvent
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import logging.Logger

/**
 * The material picker's Rx consumers. Kind 0: a pick changed on the preview page (which already
 * changed the shared selection): the grids redraw the item, or every item when the selection is
 * full, and the bottom bar follows. Kind 1: a media load failed: it is logged and the next load
 * may start.
 */
class FragmentConsumer(private val fragment: MaterialSelectFragment, private val kind: Int) : (Any) -> Unit {

    override fun invoke(value: Any) {
        if (kind == 0) {
            val event = value as SelectionEvent
            for (adapter in fragment.adapters) {
                if (event.isFull) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.refreshItem(event.item, true)
                }
            }
            fragment.refreshBottomView()
        } else {
            fragment.isLoading = false
            Logger.e("MaterialSelectFragment", "load media failed", value as Throwable)
        }
    }
}
