package tracking

import app.tracking.TrackEvent
import com.dorbevo.sigma.album.api.data.Item

/**
 * The event provider the view tracker calls when an album item's view is clicked: the item's
 * first-level event. [kind] is the provider case the call site names; every case gives the item's
 * event.
 */
class ItemEventProvider(private val item: Item, private val kind: Int) : () -> TrackEvent {
    override fun invoke(): TrackEvent = item.toFirstLevelEvent()
}
