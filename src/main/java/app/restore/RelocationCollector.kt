/*
 * On each finishFlow emission, whatever its value, logs a click tracking event for the running map
 * page. It then asks the map's common manager to show the relocation dialog, with a
 * TrailRestoreAction bound to this fragment.
 */
package app.restore

import com.dorbevo.sigma.trail.TrailFragment
import app.download5.LocationScene
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.bellanor.google.protobuf.u_2
import kotlinx.coroutines.flow.FlowCollector

class RelocationCollector(private val fragment: TrailFragment) {

    suspend fun invoke() {
        fragment.startRunViewModel.finishFlow.collect(RelocationEmitter(fragment))
    }

    class RelocationEmitter(private val fragment: TrailFragment) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            val tracker = TrackerFactory.getTracker()
            val builder = TrackEvent2.Builder()
            builder.eventId = 84508
            builder.pageName = "running_map_page"
            builder.eventName = "running_location"
            builder.putParam("note_id", u_2.b)
            builder.eventType = EventType.CLICK
            // The event is sent before the map checks, so it is logged even when no dialog can be
            // shown because the map view or its common manager is null.
            tracker.track(builder)
            val mapView = fragment.mapView
            if (mapView != null) {
                val mapCommonManager = mapView.mapCommonManager
                if (mapCommonManager != null) {
                    mapCommonManager.showDialog(LocationScene.TRAIL_RELOCATION_BUTTON, TrailRestoreAction(fragment, 1))
                }
            }
        }
    }
}
