package typetoken

import app.task3.ItemListState
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter
import host.AdapterHost
import ub.SelectItemListener
import ui.listing.ViewHolderFactory

/**
 * Builds a media tab's inner adapter when the tab holder first asks for it: the holder's
 * controllers go onto the adapter, the holder hears which cell to bring into view, and the tab
 * listener runs when the data set is empty.
 */
class AdapterInitializer(
    private val itemSources: List<ViewHolderFactory>,
    private val callback: SelectItemListener?,
    private val selectionController: ItemListState,
    private val tabController: AdapterHost,
    private val timelineScroller: PositionListener,
    private val albumItemTimeLineListener: () -> Any?
) : () -> MaterialSelectBaseAdapter {

    override fun invoke(): MaterialSelectBaseAdapter =
        MaterialSelectBaseAdapter(itemSources, callback).apply {
            host = tabController
            selection = selectionController
            itemListener = timelineScroller
            onEmpty = { albumItemTimeLineListener() }
        }
}
