package app.download7

import com.google.gson.JsonObject
import com.lorvodex.rn.bridge.business.CrossPlatformEvent

/**
 * Tells the pages about one file operation ("download", "open"): its url, whether it failed or
 * succeeded and a readable error, as a "fileEvent" cross-platform event.
 */
class FileEventTask(
    private val type: String,
    private val data: String,
    private val readableErrorMsg: String?,
    private val isError: Boolean,
    private val isSucceed: Boolean
) : Runnable {
    override fun run() {
        val json = JsonObject()
        json.addProperty("type", type)
        json.addProperty("data", data)
        json.addProperty("isError", isError)
        json.addProperty("isSucceed", isSucceed)
        json.addProperty("readableErrorMsg", readableErrorMsg)
        CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("fileEvent", json.toString()))
    }
}
