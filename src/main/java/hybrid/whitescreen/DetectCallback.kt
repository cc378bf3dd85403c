/*
 * Binds one capture's result, ext data, error log, bitmap and crop rect. Once an image URL
 * (possibly null) is known, invoking this forwards all of them to
 * WhiteScreenMonitor.detectWhiteScreen.
 */
package hybrid.whitescreen

import android.graphics.Bitmap
import android.graphics.Rect
import app.error2.ErrorLog
import org.json.JSONObject
import app.screen2.WhiteScreenResult

internal class DetectCallback(
    private val monitor: WhiteScreenMonitor,
    private val result: WhiteScreenResult,
    private val extJson: JSONObject,
    private val errorMsgManager: ErrorLog,
    private val extData: JSONObject?,
    private val bitmap: Bitmap,
    private val rect: Rect
) : Function1<String?, Unit> {
    override fun invoke(imageUrl: String?) {
        monitor.detectWhiteScreen(result, extJson, imageUrl, errorMsgManager, extData, bitmap, rect)
    }
}
