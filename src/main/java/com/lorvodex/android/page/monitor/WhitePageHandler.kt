/*
 * Detects blank pages in two cooperating ways. handleCheckMessage periodically counts the views in
 * the page's hierarchy and reschedules itself, recording each count in the shared nodeCheckStatus.
 * processPage analyses a screenshot: it first checks whether the detect region is one solid color,
 * and if not, and skipGrid is false, it counts uniform cells of a matching color in a 5 x 20 grid.
 * It then stamps the node-check counts into a WhiteScreenResult, calls stopCheck, which halts
 * further node counting, and reports the result through pageCallback.
 */
package com.lorvodex.android.page.monitor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.view.children
import app.screen2.ImageRegion
import app.screen2.IndexedCache
import app.screen2.RegionBase
import app.screen2.WhiteScreenResult
import app.utils.CheckedMath
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.dorbevo.sigma.run.notification.AttributionHelper
import hybrid.whitescreen.WhiteScreenMonitorDelegate
import app.log.AppLog
import org.json.JSONException
import java.io.IOException
import java.util.LinkedList

/**
 * Parse white page from a bitmap
 *
 * @param delegate page info helper
 * @param loopLooper looper to handle regular thread message
 * @param occursLimit maximum occurs times when node count meets pre-defined limitation
 * @param nodeLimit minimum count of number of nodes in total
 */
class WhitePageHandler(
    delegate: WhiteScreenMonitorDelegate,
    loopLooper: Looper,
    @JvmField val occursLimit: Int,
    @JvmField val nodeLimit: Int,
) : PageCheckHandler(loopLooper) {

    /**
     * Page info, ignored ids, the detect rectangle and result delivery all go through this
     * delegate.
     */
    @JvmField
    val pageCallback: PageMonitorHelper = delegate

    @JvmField
    val nodeCheckStatus = NodeCheckStatus()

    /**
     * An inner class, so isPassedCheck can read the outer occursLimit.
     */
    @Keep
    inner class NodeCheckStatus(
        var isChecked: Boolean = false,
        var occursCount: Int = 0,
        var nodeList: ArrayList<Int> = arrayListOf()
    ) {
        fun isPassedCheck(): Boolean {
            // The comparison is strict: with occursLimit 3, four over-limit counts are needed.
            return occursCount > occursLimit
        }

        fun reset() {
            AppLog.logDebug("WhitePageHandler", "reset - occursCount: $occursCount")
            isChecked = false
            occursCount = 0
            nodeList.clear()
        }

        fun stopCheck() {
            AppLog.logDebug("WhitePageHandler", "stopCheck - occursCount: $occursCount")
            // Unlike reset, this sets isChecked to true, which makes handleCheckMessage return
            // early and stop rescheduling.
            isChecked = true
            occursCount = 0
            nodeList.clear()
        }
    }

    @Throws(IOException::class, JSONException::class)
    override fun processPage(message: PageCheckMessage?) {
        // A message of another type throws ClassCastException; null is tolerated.
        val screenshot = message as ScreenshotMessage?
        if (pageCallback.isForceDetect()) {
            // Forced detection reports a fixed result without any pixel analysis; placeholder
            // bitmap and rect values cover a missing screenshot.
            val result = WhiteScreenResult(100)
            result.firstSeen = screenshot?.timestamp
            result.lastUpdate = screenshot?.cost
            result.sampleCount = if (nodeCheckStatus.isPassedCheck()) 0 else 1
            result.message = nodeCheckStatus.nodeList.joinToString(prefix = "[", postfix = "]")
            // This must come after the message is built, because stopCheck clears nodeList.
            nodeCheckStatus.stopCheck()
            val bitmap = screenshot?.bitmap
            val regionRect = getBitmapBounds(bitmap, null)
            pageCallback.onDetectResult(
                result,
                bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565),
                regionRect ?: Rect(0, 0, 0, 0),
                screenshot?.extra
            )
            return
        }

        val startTime = SystemClock.elapsedRealtime()
        // On the normal path a missing screenshot, bitmap or bounds returns without any callback
        // and without calling stopCheck.
        if (screenshot == null) return
        // The parsers are looked up by name and cast; a returned object of another type throws
        // here.
        val parser = CheckedMath.createParser("grid_parser") as IndexedCache
        val p2: ImageRegion = CheckedMath.createParser("solid_parser") as ImageRegion
        // The set starts with 0 (fully transparent as an ARGB int) plus the ignored ids, then -1
        // is dropped; the grid pass below compares pixel colors against this set once it is copied
        // into parser.regions.
        val excludedIds = mutableSetOf(0).apply {
            pageCallback.getIgnoreViewIds()?.let { addAll(it) }
        }

        excludedIds.remove(-1)
        parser.regions?.apply {
            clear()
            addAll(excludedIds)
        }
        p2.regions?.apply {
            clear()
            addAll(excludedIds)
        }
        val bitmap = screenshot.bitmap ?: return
        val bitmapBounds = getBitmapBounds(bitmap, null) ?: return
        // A null regionRect skips the solid pass entirely, and the grid pass then uses the whole
        // bitmap.
        val regionRect = pageCallback.getDetectRect(bitmap, bitmapBounds)

        // 区域内（除边缘一像素外）颜色完全一致时视为纯色页面
        var result: WhiteScreenResult? = run solid@{
            if (regionRect == null) return@solid null
            // An invalid region falls back to the full bitmap.
            val solidRect = if (!RegionBase.isValidRect(bitmap, regionRect)) {
                Rect(0, 0, bitmap.width, bitmap.height)
            } else {
                regionRect
            }
            val pixel = try {
                // The reference pixel sits just inside the corner; a read outside the bitmap is
                // logged and abandons the solid pass.
                bitmap.getPixel(solidRect.left + 1, solidRect.top + 1)
            } catch (e: Exception) {
                ComparisonHelper.logError("SolidWhitePageParser", "W:${bitmap.width}; H:${bitmap.height}", e)
                return@solid null
            }
            // Both ranges skip a one-pixel border on each side: for left 0 and right 100, x runs
            // from 1 to 98.
            for (x in solidRect.left + 1 until solidRect.right - 1) {
                for (y in solidRect.top + 1 until solidRect.bottom - 1) {
                    if (pixel != bitmap.getPixel(x, y)) {
                        return@solid null
                    }
                }
            }
            // The second argument is the area; for a 1080 x 1920 region it is 2073600.
            WhiteScreenResult(pixel, solidRect.height() * solidRect.width(), 100, 0, p2.regions)
        }

        // The grid pass runs only when the solid pass found nothing; with skipGrid set, result
        // stays null until the fallback below.
        if (result == null && !screenshot.skipGrid) {
            // 将区域划分为 5 x 20 的格子，统计颜色一致且属于白色集合的格子
            val gridRect = if (regionRect != null && RegionBase.isValidRect(bitmap, regionRect)) {
                regionRect
            } else {
                Rect(0, 0, bitmap.width, bitmap.height)
            }
            val cornerPixel = bitmap.getPixel(gridRect.left, gridRect.bottom - 1)
            val indexSet = parser.regions
            // 左下角颜色不是完全不透明时临时加入白色集合
            val addedCorner = if ((cornerPixel shr 24 and 0xff) != 255 && indexSet != null) {
                indexSet.add(cornerPixel)
            } else {
                false
            }
            // Cells cover the region minus a one-pixel border. For 1080 x 1920: gridWidth 1078
            // gives columnWidth 215, and gridHeight 1918 gives rowHeight 95.
            val gridWidth = gridRect.width() - 2
            val gridHeight = gridRect.height() - 2
            val columnWidth = gridWidth / 5
            val rowHeight = gridHeight / 20
            var matchedCount = 0
            val colorCounts = parser.indexMap
            for (column in 0 until 5) {
                val left = gridRect.left
                val startX = column * columnWidth + 1 + left
                // The last column and the last row absorb the division remainder. For width 1080,
                // column 0 spans x 1 to 215 and column 4 spans 861 to 1079.
                val endX = if (column == 4) left + gridWidth + 1 else left + (column + 1) * columnWidth
                for (row in 0 until 20) {
                    val top = gridRect.top
                    val startY = row * rowHeight + 1 + top
                    val endY = if (row == 19) gridHeight + 1 + top else (row + 1) * rowHeight + top
                    var matched = false
                    // This guard skips degenerate cells. With a region 6 pixels wide, columnWidth
                    // is 0, so columns 0 to 3 have endX below startX and never match.
                    if (startX >= 0 && endX >= startX && startY >= 0 && endY >= startY) {
                        val blockPixel = bitmap.getPixel(startX, startY)
                        // -1 is opaque white as an ARGB int and always counts as white, whatever
                        // the set holds.
                        val isWhite = blockPixel == -1 || (indexSet != null && indexSet.any { it == blockPixel })
                        if (isWhite) {
                            matched = run block@{
                                for (x in startX..endX) {
                                    for (y in startY..endY) {
                                        if (blockPixel != bitmap.getPixel(x, y)) {
                                            return@block false
                                        }
                                    }
                                }
                                true
                            }
                            if (matched) {
                                // lastIndex keeps the color of the most recently matched cell and
                                // serves as the fallback when no counts exist.
                                parser.lastIndex = blockPixel
                                colorCounts[blockPixel] = (colorCounts[blockPixel] ?: 0) + 1
                            }
                        }
                    }
                    if (matched) {
                        matchedCount++
                    }
                }
            }
            if (addedCorner && indexSet != null) {
                indexSet.remove(cornerPixel)
            }
            // The color with the most matched cells wins, and its count replaces the total. For
            // example, 60 white cells plus 30 gray cells report 60. On ties, maxByOrNull keeps the
            // first maximum in iteration order.
            val maxEntry = colorCounts.entries.maxByOrNull { it.value }
            var color = parser.lastIndex
            if (maxEntry != null) {
                color = maxEntry.key
                matchedCount = maxEntry.value
            }
            result = WhiteScreenResult(color, 100, matchedCount, parser.capacity, indexSet)
        }


        // When neither pass produced a result, a WhiteScreenResult(0) is reported instead.
        if (result == null) result = WhiteScreenResult(0)

        // The timing starts after the force-detect check, so it covers parser setup plus both
        // passes.
        val delay = SystemClock.elapsedRealtime() - startTime
        result.firstSeen = screenshot.timestamp
        result.lastSeen = delay
        result.lastUpdate = screenshot.cost
        result.sampleCount = if (nodeCheckStatus.isPassedCheck()) {
            0
        } else {
            1
        }
        result.message = nodeCheckStatus.nodeList.joinToString(prefix = "[", postfix = "]")
        nodeCheckStatus.stopCheck()
        // The full bitmap bounds stand in when no detect region was given.
        pageCallback.onDetectResult(result, bitmap, regionRect ?: bitmapBounds, screenshot.extra)
        AppLog.logDebug(
            "WhitePageHandler",
            "parse white page result: $result"
        )
    }

    override fun handleCheckMessage(message: PageCheckMessage?) {
        val checkMessage = message as NodeCheckMessage?
        if (nodeCheckStatus.isChecked || checkMessage == null) return
        // The same delay spaces out every rescheduled check.
        val delay = checkMessage.delay.toLong()
        val pageInfo = pageCallback.getPageInfo()
        // The content view is preferred. The activity path runs only when the view reference is
        // absent, and only for a live, focused activity.
        val contentView = pageInfo?.viewRef?.get() as View?
        val activity = pageInfo?.activityRef?.get() as Activity?
        if (contentView != null) {
            // A content view that is not a ViewGroup counts nothing, but the check is still
            // rescheduled.
            val viewGroup = contentView as? ViewGroup
            if (viewGroup != null) {
                countNodes(viewGroup)
            }
        } else if (activity != null) {
            if (!activity.isDestroyed && !activity.isFinishing && activity.hasWindowFocus()) {
                val mContentView = activity.findViewById<View>(android.R.id.content)
                val viewGroup = mContentView as? ViewGroup
                if (viewGroup != null) {
                    countNodes(viewGroup)
                }
            }
        }
        // The check reposts itself with the same what and message regardless of outcome; the loop
        // ends only once isChecked is true.
        sendMessageDelayed(Message.obtain(this, checkMessage.what, checkMessage), delay)
    }

    /**
     * pop takes from the head and addAll appends to the tail, so the traversal is breadth-first
     * and the count includes the root. The count is capped at nodeLimit + 1: with nodeLimit 10, a
     * 25-view tree records 11 and raises occursCount once, while a 7-view tree records 7.
     */
    fun countNodes(viewGroup: ViewGroup) {
        var count = 0
        val nodeStack = LinkedList<View>()
        nodeStack.add(viewGroup)
        while (nodeStack.isNotEmpty()) {
            val e = nodeStack.pop()
            if (e is ViewGroup && e.childCount > 0) {
                nodeStack.addAll(e.children.toList())
            }
            if (++count > nodeLimit) {
                nodeCheckStatus.occursCount++
                break
            }
        }
        nodeCheckStatus.nodeList.add(count)
    }

    companion object {
        @JvmStatic
        fun getBitmapBounds(
            bitmap: Bitmap?,
            excludeBounds: AttributionHelper?
        ): Rect? {
            // A null bitmap yields null, which makes processPage return early.
            if (bitmap == null) {
                return null
            }
            // The result is always the full bitmap rectangle: a 1080 x 1920 bitmap gives Rect(0,
            // 0, 1080, 1920).
            val bounds = Rect(0, 0, bitmap.width, bitmap.height)
            if (excludeBounds != null) {
                bounds.left = 0
                bounds.top = 0
                bounds.right = bitmap.width
                bounds.bottom = bitmap.height
            }
            return bounds
        }
    }
}
