/*
 * Receives the bitmap from a snapshot started by MapCommonManager.takeSnapShot, logs how long it
 * took, crops away the insets and hands the crop to ImageLoader.saveScreenshot with the scene
 * name. Results go to a MultiActionCallback that targets the manager.
 */
package app.map2

import android.graphics.Bitmap
import app.chat.support.MultiActionCallback
import app.log.AppLog
import app.map.MapSnapshotListener
import app.signing.ImageLoader
import app.signing.ScopeHolder
import com.lorvodex.utils.core.DensityUtils
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import map.location.SnapShotInsets

class TakeSnapshotCallback(
    private val startTime: Long,
    private val region: SnapShotInsets,
    private val scene: String,
    private val manager: MapCommonManager,
    private val requestCode: Int
) : MapSnapshotListener {

    override fun onMapScreenShot(bitmap: Bitmap?) {

        // startTime is read in takeSnapShot just before mapView.takeSnapshot, so the logged time
        // runs from request to delivery.
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime

        AppLog.logDebug("MapCommonManager", "Taking map snapshot took ${duration}ms")

        // A null bitmap stops after the log line, and the manager hears nothing for that request.
        bitmap?.let {
            ScopeHolder.getScope().launch {

                val x = DensityUtils.dpToPx(region.left)
                val y = DensityUtils.dpToPx(region.top)
                val width = bitmap.width - DensityUtils.dpToPx(region.left + region.right)
                val height = bitmap.height - DensityUtils.dpToPx(region.bottom + region.top)

                // The region must lie inside the bitmap, or createBitmap throws inside the
                // launched coroutine. If saveScreenshot returns COROUTINE_SUSPENDED, the coroutine
                // stays suspended until its continuation is resumed.
                val dstBitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
                // Results return to the manager tagged with requestCode (kind 3 is the map manager's case).
                // saveScreenshot is a compiled suspend function, so it gets this coroutine's
                // continuation.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    ImageLoader.saveScreenshot(dstBitmap,
                        scene,
                        MultiActionCallback(
                            target = manager,
                            requestCode = requestCode,
                            kind = 3
                        ),
                        continuation
                    )
                }
            }
        }
    }
}
