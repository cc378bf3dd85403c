/*
 * Reads the text of the first clipboard item and returns it as a success result. Any exception
 * while getting the clipboard service or primary clip is logged and gives a null success. No clip,
 * an empty clip, or a first item without text also gives null; styled text is flattened with
 * toString.
 */
package app.bridge9

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.log.AppLog
import app.horizon.result.NativeResult
import com.lorvodex.utils.XYUtilsCenter
import java.util.HashMap

internal class PasteBoardFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any>, NativeResult> {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val appContext: Context = XYUtilsCenter.getApplication()
        var result: String? = null
        val clipData: ClipData?
        try {
            val clipboardManager = appContext.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            clipData = clipboardManager.primaryClip
        } catch (e: Exception) {
            AppLog.logError("ClipboardUtil", e)
            return NativeResult.success(null)
        }
        if (clipData != null && clipData.itemCount > 0) {
            val clip = clipData.getItemAt(0).text
            if (clip != null) result = clip.toString()
        }
        return NativeResult.success(result)
    }
}
