package t2

import app.tracking.TrackEvent
import com.dorbevo.sigma.album.api.ui.SlotMaterialSelectListAdapter

/**
 * The event provider the view tracker calls when a slot's delete button is clicked: an event with
 * the slot's adapter position. [kind] is the provider case the call site names.
 */
class IconViewFactory(private val holder: SlotMaterialSelectListAdapter.ViewHolder, private val kind: Int) : () -> TrackEvent {
    override fun invoke(): TrackEvent = TrackEvent().addParam("position", holder.bindingAdapterPosition)
}
