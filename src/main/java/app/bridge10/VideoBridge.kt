/*
 * Implements two React Native bridge calls: taking a cover image from a local video, and starting
 * an upload of one or more files. Both calls answer the JS promise with a nested map, an outer
 * result/message pair that wraps an inner result/value/message map, and both report the call to
 * ReactModuleTrack. Covers are decoded with MediaMetadataRetriever, written as JPEG into a lazily
 * resolved cover directory and returned as an ImageCover serialized through Gson. Uploads register
 * an UploadRecord in uploadsById under the first file path. They then either hand the list to
 * FileBatchUploader or, for club_video, ask UploadIdRequester for an id and continue in
 * UploadIdCallback.
 */
package app.bridge10

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import app.bridge.util.JsonConverter
import app.firstscreen.ReactModuleTrack
import app.horizon.result.NativeResult
import app.log.AppLog
import app.training.AppUtils
import audio.StoragePaths
import app.bridge.util.ReactConverters
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson
import com.lorvodex.rn.bridge.react.ImageCover
import com.lorvodex.uploader.api.BatchParams
import com.lorvodex.uploader.api.FileBatchUploader
import com.lorvodex.uploader.api.RobusterClient
import com.lorvodex.uploader.api.UploadIdRequester
import com.lorvodex.utils.core.FileUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

object VideoBridge {

    private const val TAG = "VideoBridge"

    private const val REACT_VIDEO_COVER = "react_video_cover"

    /**
     * Resolved on first use by CoverDirProvider, so the directory lookup runs once for this
     * object.
     */
    private val coverDir by lazy(CoverDirProvider)

    /**
     * Maps the first path of each running upload to its record; uploadFiles fills it, and the
     * upload listeners read and remove entries.
     */
    @JvmField
    val uploadsById = ConcurrentHashMap<String, UploadRecord>()

    /**
     * 本地视频封面截取
     */
    fun getCoverFromLocalVideo(
        context: ReactApplicationContext,
        params: HashMap<String, Any?>,
        promise: Promise,
        traceId: String?,
    ) {
        // A missing or non-string path makes this cast throw before the promise is resolved.
        val photoDataUri: Uri = Uri.parse(params["path"] as String)
        var bitmap: Bitmap? = null
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(context, photoDataUri)
            //截取某一帧 微秒为单位
            bitmap = mmr.getFrameAtTime(0 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            // Time 0 means the first frame; when no sync frame is found there, the closest frame
            // is tried instead.
            if (bitmap == null) {
                bitmap = mmr.getFrameAtTime(0 * 1000, MediaMetadataRetriever.OPTION_CLOSEST)
            }
        } catch (throwable: Throwable) {
            AppLog.logError(TAG, throwable)
            // The throwable is logged rather than being rethrown, so bitmap stays null and
            // failure is reported below.
        } finally {
            // Released in finally so the retriever is freed whether decoding worked or threw.
            mmr.release()
        }
        val result = WritableNativeMap()
        val errorResult = WritableNativeMap()
        // Reached both when decoding threw and when neither frame lookup returned an image.
        if (bitmap == null) {
            result.putInt("result", -1)
            result.putString("value", "failed")
            result.putString("message", "get bitmap failed")

            errorResult.putInt("result", -1)
            errorResult.putMap("value", result)
            errorResult.putString("message", "get bitmap failed")

            AppLog.logDebug(TAG, "get bitmap failed")
            ReactModuleTrack.trackBridge(
                bridgeName = "getCoverFromLocalVideo",
                bundleType = traceId,
                horizonBridge = true,
                false,
                args = params.toString(),
                errMsg = "get bitmap failed",
                errType = NativeResult.errorMessage(-1),
            )
        } else {
            // Each cover gets a fresh name from the current time in milliseconds, e.g.
            // video_cover_<millis>.jpg under the cover directory, so repeated calls write separate
            // files.
            val file = "$coverDir${File.separator}video_cover_${System.currentTimeMillis()}.jpg"
            val coverFile = File(file)
            // A file left under the same name is removed first, so the JPEG below replaces it.
            if (coverFile.exists()) {
                coverFile.delete()
            }
            val fileUri = Uri.parse(file)
            var imageCover: ImageCover? = null
            if (fileUri != null) {
                var fos: FileOutputStream? = null
                val saveImageTime = System.currentTimeMillis()

                try {
                    fos = FileOutputStream(file)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 92, fos)
                    app.horizon.system.FileUtils.scanFile(coverFile)
                    imageCover = ImageCover(bitmap.height, bitmap.width, "file://${file}", "image/jpg")
                    AppLog.logDebug(TAG, "cover path=${file}")
                } catch (e: IOException) {
                    imageCover = null
                    AppLog.logError(TAG, e)
                } finally {
                    // May run with fos still null if the stream could not be opened; the logged
                    // time covers writing and scanning.
                    AppUtils.flushAndCloseQuietly(fos)
                    val end = System.currentTimeMillis()
                    AppLog.logDebug(TAG, "save image use:${end - saveImageTime}ms")
                }
            }
            if (imageCover != null) {
                // ImageCover goes through Gson to JSON text and then to a WritableMap; if that
                // text cannot be parsed, an empty value map is returned with result 0.
                val fromJson: JSONObject = try {
                    JSONObject(Gson().toJson(imageCover, ImageCover::class.java))
                } catch (e: JSONException) {
                    JSONObject()
                }
                result.putMap("value", JsonConverter.toWritableMap(fromJson))
                result.putInt("result", 0)
                result.putString("message", "success")

                errorResult.putInt("result", 0)
                errorResult.putMap("value", result)
                errorResult.putString("message", "success")

                AppLog.logDebug(TAG, "get cover: $imageCover")
                ReactModuleTrack.trackBridge("getCoverFromLocalVideo", traceId, true)
            } else {
                result.putInt("result", -1)
                result.putString("value", "failed")
                result.putString("message", "get bitmap failed")

                errorResult.putInt("result", -1)
                errorResult.putMap("value", result)
                errorResult.putString("message", "get bitmap failed")

                AppLog.logDebug(TAG, "get cover failed")
                ReactModuleTrack.trackBridge(
                    bridgeName = "getCoverFromLocalVideo",
                    bundleType = traceId,
                    horizonBridge = true,
                    false,
                    args = params.toString(),
                    errMsg = "get cover failed",
                    errType = NativeResult.errorMessage(-1),
                )
            }
        }
        // Resolved for every outcome above; failures show as -1 in both the outer and the inner
        // map.
        promise.resolve(errorResult)
    }

    /**
     * 视频上传
     */
    @SuppressLint("NewApi", "MethodTooLong")
    fun uploadFiles(
        context: ReactApplicationContext,
        params: HashMap<String, Any?>,
        promise: Promise,
        traceId: String?,
    ) {
        // Each entry of files is a map whose values are URIs; PathCollector keeps the path of each
        // value, so a map with two values adds two paths.
        val files = params["files"] as ArrayList<HashMap<String, String>>

        val fileList = mutableListOf<String>()
        val fileIds = JSONArray()
        files.forEach { m ->
            val paramCollector: (String, String) -> Unit = PathCollector(fileList)
            m.forEach(paramCollector)
        }

        // Numbers arrive from JS as Double, so a business of 3.0 becomes 3; business and fileType
        // must be present, and contentType defaults to empty.
        val (businessType, fileType, contentType) = params.run {
            Triple(
                (get("business") as Double).toInt(),
                get("fileType") as String,
                get("contentType") as? String ?: "",
            )
        }

        val result = WritableNativeMap()
        val errorResult = WritableNativeMap()
        AppLog.logDebug(TAG, "begin upload file: $fileList")
        // With no usable paths the call fails early and no record is created.
        if (fileList.size <= 0) {
            promise.resolve(ReactConverters.toWritableMap(NativeResult.failure(-1, "fileList size is: ${fileList.size}")))
            return
        }

        // The upload id is derived from the first path, and the record is keyed by that same path,
        // so the listeners can find it through fileList[0].
        val uploadId = FileUtils.generateId(fileList[0])
        val record = UploadRecord(
            uploadId,
            fileIds,
        )
        uploadsById[fileList[0]] = record
        AppLog.logDebug(TAG, "add file: ${fileList[0]}")

        // Any file type other than club_video is uploaded directly as one batch; club_video first
        // needs an id from UploadIdRequester.
        if ("club_video" != fileType) {
            try {
                val client = RobusterClient(businessType, fileType)
                val manager = FileBatchUploader(client)
                // fileNameList is passed empty.
                val fileNames = mutableListOf<String>()
                val batchParams = BatchParams(
                    pathList = fileList,
                    fileNameList = fileNames,
                    contentTypes = if (contentType.isEmpty()) ArrayList()
                    else arrayListOf(contentType),
                )
                manager.batchUploadFile(batchParams, VideoUploadListener(fileList, uploadId, context))
                // Success here means only that the batch was started; the outcome arrives later
                // through the listener.
                result.putInt("result", 0)
                result.putString("value", uploadId)
                result.putString("message", "success")

                errorResult.putInt("result", 0)
                errorResult.putString("message", "success")
                errorResult.putMap("value", result)
                AppLog.logDebug(TAG, "trigger upload file success")
                ReactModuleTrack.trackBridge("upload", traceId, true)
            } catch (e: Exception) {
                result.putInt("result", -1)
                result.putString("value", uploadId)
                result.putString("message", e.toString())

                // The outer result stays 0, while the inner map carries -1 and the exception text.
                errorResult.putInt("result", 0)
                errorResult.putString("message", e.toString())
                errorResult.putMap("value", result)
                uploadsById.remove(fileList[0])
                fileList.clear()
                ReactModuleTrack.trackBridge(
                    bridgeName = "upload",
                    bundleType = traceId,
                    horizonBridge = true,
                    false,
                    args = params.toString(),
                    errMsg = Log.getStackTraceString(e),
                    errType = NativeResult.errorMessage(-1),
                )
            } finally {
                // Resolving in finally answers the promise once, whether the batch started or
                // threw.
                promise.resolve(errorResult)
            }
        } else {
            try {
                // On this path UploadIdCallback resolves the promise when the id request answers;
                // this method does not.
                UploadIdRequester.requestFileId(
                    UploadIdCallback(
                        businessType = businessType,
                        fileType = fileType,
                        filePath = fileList.firstOrNull() ?: return@uploadFiles,
                        result = result,
                        uploadId = uploadId,
                        promise = promise,
                        traceId = traceId,
                        files = fileList,
                        context = context,
                        requestParams = params,
                    )
                )
            } catch (e: Exception) {
                result.putInt("result", -1)
                result.putString("value", uploadId)
                result.putString("message", e.toString())
                errorResult.putInt("result", 0)
                errorResult.putString("message", e.toString())
                errorResult.putMap("value", result)
                promise.resolve(errorResult)
                uploadsById.remove(fileList[0])
                ReactModuleTrack.trackBridge(
                    bridgeName = "upload",
                    bundleType = traceId,
                    horizonBridge = true,
                    false,
                    args = params.toString(),
                    errMsg = Log.getStackTraceString(e),
                    errType = NativeResult.errorMessage(-1),
                )
            }
        }
    }

    /**
     * Supplies the cover directory: the external files folder named react_video_cover when it is
     * available, otherwise a folder of that name under the internal files path, passed through
     * FileUtils.ensureDirectory.
     */
    private object CoverDirProvider : Function0<String> {

        override fun invoke(): String {
            return StoragePaths.getExternalFileDir(REACT_VIDEO_COVER)?.absolutePath ?: File(
                StoragePaths.filesDirPath,
                REACT_VIDEO_COVER
            ).also(FileUtils::ensureDirectory).absolutePath
        }
    }
}
