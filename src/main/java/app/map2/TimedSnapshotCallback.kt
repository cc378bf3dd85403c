/*
 * Turns a finished map snapshot into a square image. The inset margins are removed, and a square
 * as wide as the shorter remaining side is cut out. The square is then saved by a ScreenshotSaver
 * run on the IO dispatcher, which reports to a ScreenshotCallback built from the manager, quality
 * and the square's size.
 */
package app.map2

import android.graphics.Bitmap
import app.log.AppLog
import app.map.MapSnapshotListener
import app.signing.ScreenshotSaver
import app.signing.ScopeHolder
import com.lorvodex.utils.core.DensityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import map.location.SnapShotInsets

/**
 * 封装截图处理逻辑的回调类。
 */
class TimedSnapshotCallback(
    private val startTime: Long,
    private val region: SnapShotInsets,
    private val manager: MapCommonManager
) : MapSnapshotListener {

    private val quality = 3

    override fun onMapScreenShot(bitmap: Bitmap?) {
        val endTime = System.currentTimeMillis()
        AppLog.logDebug("MapCommonManager", "homeGhosttakeSnapShot Taking map snapshot took ${endTime - startTime}ms")

        bitmap?.let { bmp ->
            ScopeHolder.getScope().launch {
                // 计算裁剪区域
                val croppedWidth = bmp.width - DensityUtils.dpToPx(region.left + region.right)
                val croppedHeight = bmp.height - DensityUtils.dpToPx(region.bottom + region.top)
                // The square is centred vertically but never starts above the top inset: 1080×1920
                // px with top 100 and bottom 200 gives height 1620, so y = (1620−1080)/2 + 100 =
                // 370. A region wider than tall gives a negative offset, and y clamps to the top
                // inset.
                val y = ((croppedHeight - croppedWidth) / 2 + DensityUtils.dpToPx(region.top))
                    .coerceAtLeast(DensityUtils.dpToPx(region.top))
                val size = minOf(croppedWidth, croppedHeight)
                // x is always the left inset, so a region wider than tall keeps its leftmost
                // square.
                val x = DensityUtils.dpToPx(region.left)

                // 裁剪为正方形图片
                val squareBitmap = Bitmap.createBitmap(bmp, x, y, size, size)

                // 回调结果逻辑
                val saveCallback = ScreenshotCallback(
                    manager,
                    quality,
                    size
                )

                // Saved on the IO dispatcher with no file name prefix; only success is reported.
                @Suppress("UNCHECKED_CAST")
                withContext(
                    Dispatchers.IO,
                    ScreenshotSaver(squareBitmap, "", null, saveCallback, null) as suspend CoroutineScope.() -> Any?
                )
            }
        }
    }
}
