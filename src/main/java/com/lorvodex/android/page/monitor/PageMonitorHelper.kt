package com.lorvodex.android.page.monitor

import android.graphics.Bitmap
import android.graphics.Rect
import app.screen2.WhiteScreenResult
import org.json.JSONObject

/**
 * What a page gives the blank-page (white screen) check: its info, the region to check, the view
 * ids to ignore, whether to check at all, and where the result and page events go.
 */
interface PageMonitorHelper {
    fun getPageInfo(): PageMonitorInfo?

    fun getDetectRect(bitmap: Bitmap, boundRect: Rect): Rect?

    fun isForceDetect(): Boolean

    fun isPageAppeared(): Boolean?

    fun getIgnoreViewIds(): Set<Int>?

    fun isDetectEnabled(): Boolean

    fun onDetectResult(whiteScreenData: WhiteScreenResult, bitmap: Bitmap, boundRect: Rect, jsonObject: JSONObject?)

    fun onPageEvent(event: String?)
}
