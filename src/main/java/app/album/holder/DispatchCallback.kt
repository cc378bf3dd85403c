/*
 * Runs one of five callbacks chosen by the type code, with the constructor fields cast per branch
 * and the invoke argument as that branch's input. Code 1 turns a frame timestamp into an
 * auto-scroll step. Code 3 rewrites a data import state. Code 0 forwards an item click. Code 2
 * builds a new authorization state with a fresh request event. Any other code reports a marker
 * impression and places a marker on the diary map.
 */
package app.album.holder

import app.zalnoren.proto.EventType
import android.graphics.Bitmap
import androidx.compose.ui.unit.Density
import com.dorbevo.sigma.album.select.ui.item.MaterialItem
import com.dorbevo.sigma.album.select.ui.viewholder.MaterialItemHolder
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import com.dorbevo.sigma.connect.state.DataImportState
import app.map.polygon.DiaryTrackMarkerManager
import app.callaren.DiaryMarkerCategory
import app.callaren.DiaryMarkerExtraInfo
import app.callaren.DiaryMarkerInfo
import app.drag.DragState
import json.JsonUtils
import kotlin.jvm.internal.Ref
import map.location.ZIndex
import map.model.MarkerExtraData
import map.model.XYClickTarget
import map.model.XYLatLng
import map.model.XYMarkerOptions
import connect.samsung.auth.AuthCallback
import connect.samsung.auth.SamsungHealthAuthorizationEvent
import selsarix.SelsaRixVo
import track.model.Track
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

class DispatchCallback(private val type: Int, private val p1: Any?, private val p2: Any?, private val p3: Any?) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        if (1 == type) {
            val lastFrameTime = this.p1 as Ref.LongRef
            val dragState = p2 as DragState
            val density = p3 as Density
            // The elapsed time is the gap since the previous frame, and the stored time then
            // advances: with a stored 1000 and a new 1016, the step is computed from 16 and 1016
            // is kept for the next call.
            val elapsed = (p1 as Long).minus(lastFrameTime.element)
            lastFrameTime.element = p1
            return dragState.autoScrollDelta(elapsed, density)
        } else if (3 == type) {
            val state = this.p1 as DataImportState
            val update = p2 as (SelsaRixVo.SelsaRixInfo) -> Boolean
            val update2 = p3 as (SelsaRixVo.SelsaRixInfo) -> SelsaRixVo.SelsaRixInfo?
            val newState = p1 as DataImportState
            // groups with matching entries are rebuilt; groups left empty are dropped
            val groups = ArrayList<SelsaRixVo>()
            for (group in newState.selsaRixList) {
                var result: SelsaRixVo? = group
                // A group is rebuilt only if at least one entry matches; groups with no match are
                // kept as the same object.
                if (group.diaryInfoList.any { update(it) }) {
                    val items = ArrayList<SelsaRixVo.SelsaRixInfo>()
                    for (info in group.diaryInfoList) {
                        // Matching entries are replaced by update2's result, and a null result
                        // removes the entry. For example, three entries with two matching and both
                        // mapped to null leave one entry, while all three mapped to null drop the
                        // whole group.
                        val updated = if (update(info)) update2(info) else info
                        if (updated != null) {
                            items.add(updated)
                        }
                    }
                    result = if (items.isEmpty()) null else SelsaRixVo(group.yearMonth, items)
                }
                if (result != null) {
                    groups.add(result)
                }
            }
            // The groups come from newState and are applied to it; its other fields are kept.
            return newState.copy(selsaRixList = groups)
        } else if (0 == type) {
            val materialItemHolder = this.p1 as MaterialItemHolder
            val selectItemLayout = p2 as MaterialSelectItemLayout
            val materialItem = p3 as MaterialItem
            materialItemHolder.handleClick(selectItemLayout, materialItem, materialItemHolder.bindingAdapterPosition)
            return Unit
        } else if (2 == type) {
            val authViewModel = this.p1 as SamsungHealthAuthorizationViewModel
            val samsungAuthCallback = p2 as AuthCallback
            val appId = p3 as String
            val authState = p1 as SamsungHealthAuthorizationState
            // The new state takes false as its first copied field, plus an event carrying the view
            // model's current request count, the callback and the app id.
            return authState.copy(false, SamsungHealthAuthorizationEvent(authViewModel.requestCount, samsungAuthCallback, appId))
        } else {
            val markerManager = this.p1 as DiaryTrackMarkerManager
            val track = p2 as Track
            val markerInfo = p3 as DiaryMarkerInfo
            val bitmap = p1 as Bitmap
            val markerType = markerInfo.type
            // An impression event tagged with the marker type is sent for every marker this branch
            // handles, before the marker is built.
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent.Builder()
            event.eventId = 103945
            event.pageName = "diary_map"
            event.eventName = "callaren_map_diary_marker"
            event.putAttribute("marker_type", markerType)
            event.eventType = EventType.IMPRESSION
            tracker.track(event)
            val extraInfo = DiaryMarkerExtraInfo(track.id, markerInfo.type, markerInfo.title, markerInfo.markerText)
            // Only these two categories carry showNum in extraInfo; other types leave both fields unset.
            if (markerInfo.type == DiaryMarkerCategory.LONGEST_DISTANCE.type) {
                extraInfo.longestDistance = JsonUtils.parseShowNumInt(markerInfo.extraInfo)?.toLong()
            } else if (markerInfo.type == DiaryMarkerCategory.FASTEST_1KM.type) {
                extraInfo.fastestPace = JsonUtils.parseShowNumInt(markerInfo.extraInfo)?.toLong()
            }
            val options = XYMarkerOptions()
            val point = track.endTrackPoint
            options.position = XYLatLng(point.latitude, point.longitude)
            options.iconBitmap = bitmap
            // Anchor (0.5, 1.0) puts the bottom centre of the icon on the track's end point.
            options.anchorU = 0.5f
            options.anchorV = 1.0f
            // A higher zIndex on the marker info pushes the marker lower: a marker with zIndex 2
            // draws one step below one with zIndex 1.
            options.zIndex = ZIndex.ZIndexHighMarker.indexValue - markerInfo.zIndex
            options.extraData = MarkerExtraData(extraInfo)
            options.mCollisions = arrayOf(XYClickTarget.MARKER)
            val mapView = markerManager.mapView
            val marker = mapView.getXYMapView().addMarker(options)
            // Only a marker the map actually returned is kept in the manager's list; the map is
            // refreshed either way.
            if (marker != null) {
                markerManager.markers.add(marker)
            }
            mapView.getXYMapView().refresh()
            return Unit
        }
    }
}
