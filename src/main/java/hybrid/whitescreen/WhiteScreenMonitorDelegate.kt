/*
 * Adapts a WhiteScreenMonitor to the PageMonitorHelper interface, forwarding page queries to the
 * monitor's optional pageMonitor and supplying defaults when it is null. onDetectResult is the
 * main path. It notifies the pageMonitor and reports a render timeout when the page never
 * appeared. It then adds container node data and the detected colour and hands the result to
 * delegate.detectWhiteScreen. For partial white screens of type 3 it may first attach a
 * screenshot. When a remote switch is on, this is a small inline base64 JPEG. Otherwise, for a
 * configured percentage of cases, it uploads a PNG and leaves the report to the upload callback.
 */
package hybrid.whitescreen

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Base64
import app.config5.ConfigHolder
import app.error2.ErrorType
import app.horizon.host.RnPageStore
import app.log.AppLog
import app.screen2.WhiteScreenResult
import com.google.gson.reflect.TypeToken
import com.lorvodex.android.page.monitor.PageMonitorHelper
import com.lorvodex.android.page.monitor.PageMonitorInfo
import com.lorvodex.uploader.api.BatchParams
import com.lorvodex.uploader.api.FileBatchUploader
import com.lorvodex.uploader.api.RobusterClient
import com.lorvodex.utils.core.FileUtils
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.Collections
import kotlin.random.Random

class WhiteScreenMonitorDelegate(private val delegate: WhiteScreenMonitor) : PageMonitorHelper {
    override fun getPageInfo(): PageMonitorInfo? {
        return delegate.pageMonitor?.getPageInfo()
    }

    override fun getDetectRect(bitmap: Bitmap, boundRect: Rect): Rect? {
        // Falls back to the whole bound rectangle when there is no pageMonitor or it returns null.
        return delegate.pageMonitor?.getDetectRect(bitmap, boundRect) ?: boundRect
    }

    override fun isForceDetect(): Boolean {

        return false
    }

    override fun isPageAppeared(): Boolean? {
        // Returns null rather than false, leaving page appearance unknown to the detector.
        return null
    }


    override fun getIgnoreViewIds(): Set<Int>? {
        return delegate.pageMonitor?.getIgnoreViewIds()
    }

    override fun isDetectEnabled(): Boolean {
        // Detection stays enabled when no pageMonitor is attached.
        return delegate.pageMonitor?.isDetectEnabled() ?: true
    }

    override fun onDetectResult(
        whiteScreenData: WhiteScreenResult,
        bitmap: Bitmap,
        boundRect: Rect,
        jsonObject: JSONObject?,
    ) {
        // When jsonObject is non-null, extData is the same object, so the colour entry added below
        // also appears in the caller's jsonObject.
        var extData = jsonObject ?: JSONObject()
        var pageMonitor = delegate.pageMonitor

        // The pageMonitor sees the result before its message and sampleCount are overwritten
        // below.
        pageMonitor?.onDetectResult(whiteScreenData, bitmap, boundRect, jsonObject)

        if (whiteScreenData.type != 0) {
            // Only an explicit false counts as not appeared. A null answer or a missing
            // pageMonitor skips the timeout report.
            if (pageMonitor?.isPageAppeared() == false) {
                delegate.reportError("Rn Appear Timeout", ErrorType.RN_RENDER_ERROR)
            }
        }
        // The page info's activity reference itself is checked for the host type
        val host = pageMonitor?.getPageInfo()?.activityRef as? RnPageStore
        val nodes = host?.getPageParams()?.get("KEY_CONTAINER_INFO_NODE_LIST") as? String
        val checkNodes = host?.getPageParams()?.get("KEY_CONTAINER_INFO_NODE_CHECK") as? Int
        // Both params must be present with the expected types. Otherwise the result keeps its own
        // message and sampleCount.
        if (nodes != null && checkNodes != null) {
            whiteScreenData.message = nodes
            whiteScreenData.sampleCount = checkNodes
        }
        val errorMsgManager = delegate.errorMsgManager

        // Colour is stored as unpadded hex, e.g. 0xFFFFFFFF becomes ffffffff and 0x00FFFFFF
        // becomes ffffff.
        extData.put("color", Integer.toHexString(whiteScreenData.color))

        // Screenshots are considered only for type 3 results whose ratio is not 100.
        if (whiteScreenData.ratio != 100 && whiteScreenData.type == 3) {
            val uploadCtrl = ConfigHolder.instance.getValueJustOnceNotNullByType(
                false,
                "andorid_white_screen_img_upload_ctrl", object : TypeToken<Boolean>() {}.type
            ) as Boolean
            // Defaults to 5 when unset. It is read as Number, so integer or floating config values
            // both convert.
            val imgValue = (ConfigHolder.instance.getValueJustOnceNotNullByType(
                5, "android_hybrid_white_screen_img_upload",
                object : TypeToken<Int>() {}.type
            ) as Number).toInt()

            if (uploadCtrl) {
                val jpgStream = ByteArrayOutputStream()
                try {
                    var quality = 5
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpgStream)
                    // Size is compared in whole kilobytes, so the loop continues while the JPEG is
                    // at least 6144 bytes. It re-encodes at the current quality before lowering
                    // it, so the lowest quality tried is 1 and the result may still exceed the
                    // limit.
                    while (jpgStream.toByteArray().size / 1024 > 5 && quality > 0) {
                        jpgStream.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpgStream)
                        quality--
                    }
                    val base64 =
                        "data:image/jpeg;base64, " + Base64.encodeToString(
                            jpgStream.toByteArray(), Base64.DEFAULT
                        )
                    // In the inline path the image travels with the report. The method returns
                    // even if compression or reporting throws, so no image-less report is sent in
                    // that case.
                    delegate.detectWhiteScreen(
                        whiteScreenData,
                        extData,
                        base64,
                        errorMsgManager,
                        jsonObject,
                        bitmap,
                        boundRect
                    )
                } catch (e: Exception) {
                    AppLog.logError("HybridWhiteScreenMonitor", "compress and upload img", e)
                } finally {
                    jpgStream.close()
                }
                return
            } else {
                // Samples imgValue percent of cases. With the default 5, nextInt(0, 100) yields
                // 0..99 and only 0..4 pass. Values outside 1..100 disable the upload.
                if (imgValue in 1..100 && Random(System.currentTimeMillis()).nextInt(0, 100) < imgValue) {

                    // The millisecond timestamp separates file names across repeated detections
                    // for the same deeplink.
                    val fileId = FileUtils.toFileKey(delegate.deeplink) + "_"  + System.currentTimeMillis() + ".png"
                    AppLog.logDebug("HybridWhiteScreenMonitor", "trackWhiteScreen, type = region, fileId = $fileId")
                    val  callback = DetectCallback(
                        delegate,
                        whiteScreenData,
                        extData,
                        errorMsgManager,
                        jsonObject,
                        bitmap,
                        boundRect
                    )
                    val stream = ByteArrayOutputStream()

                    // Android ignores the quality argument for PNG, so the image is stored
                    // lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream)
                    val bytes = stream.toByteArray()
                    try {
                        stream.close()
                    } catch ( e: Exception) {
                        AppLog.logError("HybridWhiteScreenMonitor", "close ByteArrayOutputStream", e)
                    }

                    // 调用批量上传
                    val batchUploader = FileBatchUploader(
                        RobusterClient(3, "other")
                    )
                    val params = BatchParams(
                        fileBytesList = Collections.singletonList(bytes),
                        fileNameList = mutableListOf(fileId)
                    )
                    // The report is left to DetectCallback through FileUploadCallback, so
                    // returning here skips the image-less report below.
                    batchUploader.batchUploadFile(params, FileUploadCallback(callback))
                    return
                }
            }
        }
        // Reached when no screenshot is involved: a full ratio, another type, or a failed sampling
        // draw. The report then carries an empty image string.
        delegate.detectWhiteScreen(whiteScreenData, extData, "", errorMsgManager, jsonObject, bitmap, boundRect)
    }

    override fun onPageEvent(event: String?) {
        delegate.pageMonitor?.onPageEvent(event)
    }

}
