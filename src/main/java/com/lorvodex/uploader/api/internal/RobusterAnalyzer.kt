/*
 * Reports upload start, success and failure to the tracking delegate on RobusterConfiguration and
 * writes matching log lines. analyzeUploadStart records startTime, and analyzeUploadSuccess
 * subtracts it to report the upload duration, so start must run on the same instance before
 * success. Each method takes the file size from the file at filePath when one is set, otherwise
 * from the in-memory bytes, and uses 0 when neither is present.
 */
package com.lorvodex.uploader.api.internal

import app.queue.TaskDispatcher
import app.utils.OpenGlUtils
import com.lorvodex.uploader.api.CloudType
import com.lorvodex.uploader.api.MixedToken
import com.lorvodex.uploader.api.RobusterConfiguration
import java.io.File

internal class RobusterAnalyzer {
    companion object {
        const val TAG = "Analyzer"
    }

    /**
     * Wall-clock milliseconds set by analyzeUploadStart; it stays 0 until then, so a success
     * reported first would carry the whole epoch time as its duration.
     */
    var startTime = 0L

    /**
     * Builds newline-separated failure text; for example fileId "a", ip "", errMsg "timeout" and
     * {h1=true} give "file_id:a\ncdn_ip:\nerr_msg:timeout\nh1 useDns:true\n".
     */
    private fun generateFailedMessage(
        fileId: String?,
        ip: String?,
        errMsg: String?,
        cdnResults: Map<String, Boolean>
    ): String {
        val sb = StringBuffer()
        sb.append("file_id:").append(fileId)
        sb.append("\ncdn_ip:").append(ip)
        sb.append("\nerr_msg:").append(errMsg)
        sb.append("\n")
        cdnResults.forEach {
            sb.append("${it.key} useDns:${it.value}").append("\n")
        }
        return sb.toString()
    }

    fun analyzeUploadFailed(
        token: MixedToken?, fileType: String?, fileSize: String?,
        errMsg: String?, costCheckDuration: Int, dnsCacheResults: Map<String, Boolean>,
        business: Int,
        bizName: String?,
        taskId: String?
    ) {
        token?.let { it.cloudType == CloudType.QCLOUD.ordinal }
        val failedMsg = generateFailedMessage(token?.fileId, "", errMsg, dnsCacheResults)
        // A non-null filePath takes precedence over fileBytes, and File.length() reports 0 for a
        // file that does not exist.
        val size: Number = if (token?.filePath != null) {
            File(token.filePath).length()
        } else {
            token?.fileBytes?.size ?: 0L
        }
        // A null token or field is reported as cloudType -1 and storageType "-1".
        RobusterConfiguration.uploaderTrackDelegate.trackFailed(
            token?.address, fileType, fileSize.toString(),
            failedMsg, size.toString(), token?.fileId, costCheckDuration, business, bizName,
            token?.cloudType ?: -1, taskId, token?.storageType?.toString() ?: "-1"
        )
        // The upload token is a credential, so only its presence is logged
        OpenGlUtils.logInfo(
            "Uploader-Analyzer",
            "uploadFailed address=${token?.address}, " +
                    "token=${if (token?.token.isNullOrEmpty()) "" else "***"}," +
                    "fileType=$fileType$fileSize ," +
                    failedMsg
        )
    }

    fun analyzeUploadStart(
        token: MixedToken?, fileType: String?,
        tokenRank: Int,
        business: Int, businessType: String?, taskId: String?
    ) {
        // The start time is taken on the calling thread before the tracking work is queued, so the
        // measured duration starts at this call.
        startTime = System.currentTimeMillis()

        val size: Number = if (token?.filePath != null) {
            File(token.filePath).length()
        } else {
            token?.fileBytes?.size ?: 0L
        }

        // Tracking runs on the short-IO queue because the MD5 step reads the whole file; the size
        // was computed before posting.
        TaskDispatcher.postShortIo("Uploader-analyzeUploadStart") {
            val filePath = token?.filePath
            RobusterConfiguration.uploaderTrackDelegate.trackStart(
                token?.address, size.toString(), fileType,
                tokenRank, token?.fileId, token?.chunkSize, business, businessType, taskId,
                token?.storageType?.toString() ?: "-1", try {
                    // An empty path (for example a bytes-only upload) gets placeholder text; a
                    // null MD5 result or any thrown error is reported as "ERROR".
                    if (filePath.isNullOrEmpty()) {
                        "文件Path为空"
                    } else {
                        MD5Util.getFileMD5(filePath) ?: "ERROR"
                    }
                } catch (e: Throwable) {
                    "ERROR"
                }
            )
        }
    }

    fun analyzeUploadSuccess(
        token: MixedToken?, fileType: String?,
        costCheckDuration: Int, business: Int, bizName: String?, taskId: String?
    ) {

        val size: Number = if (token?.filePath != null) {
            File(token.filePath).length()
        } else {
            token?.fileBytes?.size ?: 0L
        }
        // The duration is the current time minus the startTime recorded by analyzeUploadStart.
        RobusterConfiguration.uploaderTrackDelegate.trackSuccess(token?.address,
            size.toString(), fileType, costCheckDuration,
            System.currentTimeMillis() - startTime,  token?.fileId, token?.chunkSize,
            business, bizName, taskId, token?.storageType?.toString() ?: "-1")

        // The upload token is a credential, so only its presence is logged
        OpenGlUtils.logInfo(
            "Uploader-Analyzer",
            "analyzeUploadSuccess address=${token?.address}, " +
                    "token=${if (token?.token.isNullOrEmpty()) "" else "***"}," +
                    "fileType=$fileType"
        )
    }

}
