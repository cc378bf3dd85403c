/*
 * Runs one of four deferred actions chosen by kind, casting the captured outerA, outerB and outerC
 * to the types that action needs. Kind 0 reports a rest-day check-in exposure. Kind 1 moves a map
 * camera to an item's center. Kind 2 restarts a province polygon fade. Any other kind tears down a
 * SyncController session. Each branch returns Unit, and a captured value of the wrong type throws
 * ClassCastException at its cast.
 */
package app.chat.midautumn

import android.os.SystemClock
import chattrack.ChatTrackPoint
import app.signing.ParamProvider
import map.model.XYLatLng
import app.map.polygon.CaptureMode
import app.map.polygon.MapDelegate
import app.callaren.RegionLevel
import app.plan.TrainingDay
import app.jalvenor.PageMode
import app.jalvenor.JalveNorItem
import app.runhealth.SyncController
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayRestCardView
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment

class ActionFunction0(val kind: Int, val outerA: Any?, val outerB: Any?, val outerC: Any?) : Function0<Any?> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val view = this.outerA as RichContentBlockView
                val data = this.outerB as TrainingDay
                val holder = this.outerC as TrainingDayRestCardView
                // The check-in flag is computed when invoke runs, so it reflects the button state
                // at that moment.
                val trackEvent = ChatTrackPoint.REST_CHECK_IN_EXPOSE
                // Reported as enabled only when the view is no older than a day, the button is
                // shown, enabled and clickable, and the day has a noteStruct.
                val checkInEnabled = !view.isOlderThanOneDay() &&
                    holder.binding.btnCheck.isShown &&
                    holder.binding.btnCheck.isEnabled &&
                    holder.binding.btnCheck.isClickable &&
                    data.noteStruct != null
                view.trackCardEvent(
                    point = trackEvent,
                    day = data,
                    isClickable = checkInEnabled
                )
                Unit
            }
            1 -> {
                val fragment = this.outerA as LordeVioMainFragment
                val page = this.outerB as PageMode
                val mapItem = this.outerC as JalveNorItem
                // Nothing happens unless the fragment's view is ready and the sheet still shows
                // the captured page, so a late call for a page the user has left doesn't move the
                // camera.
                if (fragment.isViewReady() && fragment.sheetController.currentPage == page) {
                    val renderer = fragment.sheetRenderer
                    val sheetHeight = fragment.computeSheetPeekHeight(page)
                    val mapView = renderer.mapViewProvider()
                    if (mapView != null) {
                        val location = mapItem.mapData?.centerLocation
                        val latitude = location?.lat
                        val longitude = location?.lon
                        // Both coordinates must be present and pass
                        // ParamProvider.isValidCoordinate; a null mapData or location skips the
                        // move.
                        if (latitude != null && longitude != null && ParamProvider.isValidCoordinate(latitude, longitude)) {
                            // An item without a zoomLevel uses 13.8, and the sheet height from
                            // computeSheetPeekHeight feeds the latitude shift below.
                            val zoom = mapItem.mapData?.zoomLevel ?: 13.8f
                            // Shift the camera target so the point stays visible above the bottom sheet.
                            val centerLatitude = fragment.mapDelegate.shiftedLatitude(latitude, zoom, sheetHeight)
                            // lastRenderTime is stamped just before the 500 ms camera animation
                            // starts.
                            renderer.lastRenderTime = SystemClock.elapsedRealtime()
                            mapView.getXYMapView().animateCamera(XYLatLng(centerLatitude, longitude), zoom, 500L)
                        }
                    }
                }
                Unit
            }
            2 -> {
                val delegate = this.outerA as MapDelegate
                val requestedMode = this.outerB as CaptureMode
                val fallback = this.outerC as Function0<Unit>
                // provinceFlag is cleared before the fade, which is given the current province
                // polygon count and receives fallback unchanged.
                delegate.provinceFlag = null
                delegate.fadeInPolygons(requestedMode, delegate.provincePolygons.size, RegionLevel.PROVINCE, fallback)
                Unit
            }
            else -> {
                val controller = this.outerA as SyncController
                val dateKey = this.outerB as String
                val programKey = this.outerC as String
                val localSession = controller.session
                if (localSession != null) {
                    val state = localSession.episodeState
                    if (state != null) {
                        // Teardown happens only when the episode state matches both captured
                        // strings, with outerB compared against ownerUserId and outerC against
                        // noteId; a null session, a null state or any mismatch leaves the
                        // controller untouched.
                        if (state.ownerUserId == dateKey && state.noteId == programKey) {
                            // enabled is cleared first, then state, config and futures, and the
                            // session reference last.
                            controller.enabled = false
                            controller.stateRef.set(null)
                            controller.configRef.set(null)
                            controller.cancelFutures()
                            controller.session = null
                        }
                    }
                }
                Unit
            }
        }
    }
}
