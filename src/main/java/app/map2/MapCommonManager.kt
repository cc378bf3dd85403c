package app.map2

import androidx.lifecycle.findViewTreeLifecycleOwner
import app.callbacks.BroadcastController
import app.dispatch5.SwitchedAction
import app.download5.LocationPermissionHelper
import app.download5.LocationScene
import app.log.AppLog
import com.lorvodex.redmap.XYPOIMapView
import map.common.MapCommonManagerCallback
import map.location.SnapShotInsets
import map.model.XYMapStateListener
import melnelio.MapListener

/**
 * Wraps one XYPOIMapView, handling the location permission prompt and map snapshots.
 */
class MapCommonManager(internal val mapView: XYPOIMapView) {

    private var dialog: XYMapStateListener? = null

    val context by lazy { mapView.context }

    /**
     * The map's outer event callback: snapshot and location results are reported to it.
     */
    val snapshotHelper: MapListener?
        get() = mapView.outerEventCallback

    init {
        // The callback is registered at construction, so the view has it as soon as the manager
        // exists. A finished camera move is passed on to the state listener as idle.
        mapView.mapCommonManagerCallback = MapCommonManagerCallback { dialog?.onCameraIdle(true) }
    }

    fun showDialog(locationScene: LocationScene, onGranted: () -> Any?) {
        // onGranted is given to both the grant handler and the dispose handler.
        LocationPermissionHelper.requestLocation(context, locationScene,
            BroadcastController(12, this, onGranted), true,
            mapView.findViewTreeLifecycleOwner(),
            SwitchedAction(16, this, onGranted)
        )
    }

    fun takeSnapShot(insets: SnapShotInsets, requestCode: Int, scene: String) {
        AppLog.logDebug(
            "MapCommonManager",
            "Taking map snapshot attempt, scene=${scene}"
        )
        // Taken before takeSnapshot, so the logged duration covers the whole capture.
        val startTime = System.currentTimeMillis()
        val singleSnapshotCallback = TakeSnapshotCallback(startTime, insets, scene, this, requestCode)

        // Cropping and saving happen in TakeSnapshotCallback when the map delivers the bitmap.
        mapView.takeSnapshot(singleSnapshotCallback)
    }
}
