/*
 * Handles a finished map snapshot by cropping off the inset margins and saving what remains
 * through MonthlyReportScreenshotSaver at the given path. The crop runs in ScopeHolder's scope,
 * and the save runs inside withContext on the IO dispatcher, with its outcome going to an
 * ImportResultLambda built on the manager.
 */
package app.map2

import android.graphics.Bitmap
import app.connect2.ImportResultLambda
import app.log.AppLog
import app.map.MapSnapshotListener
import app.signing.MonthlyReportScreenshotSaver
import app.signing.ScopeHolder
import com.lorvodex.utils.core.DensityUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import map.location.SnapShotInsets

class MonthlySnapshotCallback(
    private val startTime: Long,
    private val region: SnapShotInsets,
    private val path: String,
    private val manager: MapCommonManager
) :
    MapSnapshotListener {

    private val quality = 5

    override fun onMapScreenShot(bitmap: Bitmap?) {

        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        AppLog.logDebug("MapCommonManager", "Taking map snapshot took ${duration}ms")

        // A null bitmap is only timed and logged; nothing is saved.
        bitmap?.let {
            ScopeHolder.getScope().launch {
                val x = DensityUtils.dpToPx(region.left)
                val y = DensityUtils.dpToPx(region.top)
                // For example, a 1080×1920 bitmap with insets of 48, 48, 150 and 300 px (left,
                // right, top, bottom) gives a 984×1470 crop starting at (48, 150).
                val width = bitmap.width - DensityUtils.dpToPx(region.left + region.right)
                val height = bitmap.height - DensityUtils.dpToPx(region.bottom + region.top)

                val dstBitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    MonthlyReportScreenshotSaver(
                        dstBitmap,
                        path,
                        null,
                        ImportResultLambda(manager, quality, 1),
                        null
                    ).invokeSuspend(Unit)
                }
            }

        }
    }
}
