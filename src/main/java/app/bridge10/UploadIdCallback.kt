/*
 * Handles the two-stage upload that VideoBridge uses for the club_video file type: first the
 * answer to an upload id request, then the progress and outcome of the file upload itself. When an
 * id arrives, onSuccess starts a retrying upload of filePath and at once resolves the JS promise
 * with the locally generated uploadId, so the caller learns the final outcome only through events.
 * UploadResultListener reads, and at the end removes, the record that VideoBridge.uploadsById
 * holds under files[0], and pushes progress, completion or error events to JS through the device
 * event emitter. The files list is shared with the caller and is cleared when the upload ends.
 */
package app.bridge10

import app.bridge.util.JsonConverter
import app.diagnostics.BridgeEventType
import app.firstscreen.ReactModuleTrack
import app.horizon.result.NativeResult
import app.log.AppLog
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.lorvodex.uploader.api.CloudType
import com.lorvodex.uploader.api.RobusterClient
import com.lorvodex.uploader.api.UploadIdRequester
import com.lorvodex.uploader.api.UploaderResult
import com.lorvodex.uploader.api.UploaderResultListener
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds what the id request needs in order to continue: the uploader's business and file type, the
 * path to send, the result map to fill in, and the promise that is resolved by whichever of
 * onSuccess or onError runs.
 */
internal class UploadIdCallback(
    private val businessType: Int,
    private val fileType: String,
    private val filePath: String,
    private val result: WritableMap,
    private val uploadId: String,
    private val promise: Promise,
    private val traceId: String?,
    private val files: MutableList<String>,
    private val context: ReactContext,
    private val requestParams: HashMap<String, Any?>?,
) : UploadIdRequester.UploadIdRequestListener {

    override fun onSuccess(uploadIds: List<String>) {
        // Only the first returned id is used; an empty list passes null on to the uploader.
        RobusterClient(businessType, fileType)
            .uploadFileAsyncWithRetry(
                filePath,
                uploadIds.firstOrNull(),
                UploadResultListener(files, uploadId, context)
            )

        // The promise is resolved as soon as the upload has been started, not when it finishes.
        result.putInt("result", 0)
        result.putString("value", uploadId)
        result.putString("message", "success")

        // On this path errorResult carries success: result 0 on the outside, with the detailed map
        // nested under value.
        val errorResult = WritableNativeMap()
        errorResult.putInt("result", 0)
        errorResult.putMap("value", result)
        errorResult.putString("message", "success")
        AppLog.logDebug("VideoBridge", "trigger upload file success")
        promise.resolve(errorResult)
        ReactModuleTrack.trackBridge("upload", traceId, true)
    }

    /**
     * Called when no upload id could be obtained; no upload starts, and this class leaves the
     * record in uploadsById in place.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
        result.putInt("result", -1)
        result.putString("value", uploadId)
        result.putString("message", errorMessage.toString())

        val errorResult = WritableNativeMap()
        // The outer result stays 0 as in the success case, so the failure shows only as -1 in the
        // nested map; a null message becomes the text null.
        errorResult.putInt("result", 0)
        errorResult.putString("message", errorMessage.toString())
        errorResult.putMap("value", result)
        promise.resolve(errorResult)
        ReactModuleTrack.trackBridge(
            bridgeName = "upload",
            bundleType = traceId,
            horizonBridge = true,
            false,
            args = requestParams?.toString(),
            errMsg = errorMessage,
            errType = NativeResult.errorMessage(-1),
        )
    }

    /**
     * Turns the callbacks of one upload into JS events; every callback looks up the record under
     * files[0], so files must still hold the first path that uploadsById was keyed by.
     */
    private class UploadResultListener(
        private val files: MutableList<String>,
        private val uploadId: String,
        private val context: ReactContext,
    ) : UploaderResultListener {

        override fun onSuccess(result: UploaderResult?) {
            result?.fileId?.let { fileId ->
                val fileIdObject = JSONObject()
                // cdnlink is written only for uploads that are not on the ROS cloud; the remaining
                // fields are written in every case.
                if (result.cloudCode != CloudType.ROS.ordinal) {
                    fileIdObject.put("cdnlink", fileId)
                }
                fileIdObject.put("cloudType", result.cloudType ?: "")
                // The object is appended before its remaining fields are set; the array holds that
                // same object, so those fields still reach the event below. Nothing is appended
                // when the record is gone or the result has no fileId.
                VideoBridge.uploadsById[files[0]]?.fileIds?.put(fileIdObject)
                fileIdObject.put("bizCode", result.bizCode)
                fileIdObject.put("scene", result.scene)
                fileIdObject.put("fileId", fileId)
                fileIdObject.put("cloudCode", result.cloudCode)
                fileIdObject.put("previewUrl", result.previewUrl)
                fileIdObject.put("staticUrl", result.staticUrl)

                AppLog.logDebug("VideoBridge", "upload $fileId")
            }
            // Read after the append, so the completion event carries every fileId gathered for
            // this record.
            val uploadRecord = VideoBridge.uploadsById[files[0]]
            AppLog.logDebug("VideoBridge", "upload $uploadId")

            val sendMap = HashMap<String, Any>()
            sendMap["fileIds"] = uploadRecord?.fileIds ?: ArrayList<Any>()
            sendMap["uploadId"] = uploadRecord?.uploadId ?: ""

            val obj = JSONObject()
            // A missing record yields an empty list and an empty uploadId, and the event is still
            // sent.
            obj.put("fileIds", uploadRecord?.fileIds ?: ArrayList<Any>())
            obj.put("uploadId", uploadRecord?.uploadId ?: "")
            emitEvent(BridgeEventType.UPLOAD_COMPLETED.type, obj)
            AppLog.logDebug("VideoBridge", "upload file success, fileId: ${uploadRecord?.uploadId}")
            // Completion ends the upload: the record is dropped and the shared path list is
            // emptied.
            VideoBridge.uploadsById.remove(files[0])
            files.clear()
            AppLog.logDebug("VideoBridge", "remove $uploadRecord, uploadMap is: ${VideoBridge.uploadsById}")
        }

        override fun onFailed(errorCode: String?, errorMessage: String?) {
            val uploadRecord = VideoBridge.uploadsById[files[0]]
            AppLog.logDebug("VideoBridge", "upload ${uploadRecord?.uploadId}")

            val sendMap = HashMap<String, Any>()
            // A null errorCode is sent as the string null.
            sendMap["error"] = errorCode.toString()
            sendMap["uploadId"] = uploadRecord?.uploadId ?: ""

            // If the map's text form cannot be parsed as JSON, an empty object is sent, so the
            // event still fires but carries no fields.
            val obj = try {
                JSONObject(sendMap.toString())
            } catch (e: JSONException) {
                JSONObject()
            }
            emitEvent(BridgeEventType.UPLOAD_ERROR.type, obj)
            AppLog.logDebug("VideoBridge", "upload file failed, errcode: $errorCode, errmsg: $errorMessage")
            VideoBridge.uploadsById.remove(files[0])
            files.clear()
        }

        override fun onProgress(progress: Double) {
            val sendMap = HashMap<String, Any>()
            // Progress is scaled by 100, so a callback value of 0.42 is sent as 42.0.
            sendMap["progress"] = progress * 100
            // Progress leaves the record in place; only onSuccess and onFailed remove it.
            val uploadRecord = VideoBridge.uploadsById[files[0]]
            AppLog.logDebug("VideoBridge", "upload ${uploadRecord?.uploadId}")
            sendMap["uploadId"] = uploadRecord?.uploadId ?: ""
            val obj = try {
                JSONObject(sendMap.toString())
            } catch (e: JSONException) {
                JSONObject()
            }
            emitEvent(BridgeEventType.UPLOAD_PROGRESS.type, obj)
            AppLog.logDebug("VideoBridge", "upload file onprogress: $progress")
        }

        // Sends the event to JS only while the React instance is alive; conversion failures are just printed.
        private fun emitEvent(type: String, data: JSONObject) {
            if (context.hasActiveCatalystInstance()) {
                val eventData = try {
                    JsonConverter.toWritableMap(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(type, eventData)
            }
        }
    }
}
