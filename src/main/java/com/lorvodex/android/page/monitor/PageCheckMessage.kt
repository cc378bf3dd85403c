package com.lorvodex.android.page.monitor

import android.graphics.Bitmap
import flags.FlagCount
import org.json.JSONObject

/**
 * A message of the blank-page check, sent to [PageCheckHandler]; [what] names the step that
 * handles it.
 */
open class PageCheckMessage(@JvmField var what: Int)

/**
 * A captured page on its way to [WhitePageHandler.processPage]. [config] carries the capture
 * settings (run on the main thread, capture type); [limit] is the time budget in ms (null: 5000);
 * [timestamp] and [cost] are when the capture was taken and how long it took, in ms.
 */
class ScreenshotMessage : PageCheckMessage(PageCheckHandler.MSG_PARSE_PAGE) {
    var timestamp: Long = 0L
    var bitmap: Bitmap? = null
    var extra: JSONObject? = null
    var cost: Long = 0L
    var limit: Long? = null
    var config: FlagCount? = null
    var skipGrid: Boolean = false
}

/**
 * Asks [WhitePageHandler.handleCheckMessage] to count the page's views again every [delay] ms.
 */
class NodeCheckMessage(what: Int, @JvmField val delay: Int) : PageCheckMessage(what)
