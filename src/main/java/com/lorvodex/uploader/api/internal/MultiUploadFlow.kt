/*
 * Composes a file locally while uploading it in 1 MiB parts to QCLOUD or ROS storage.
 * internalUpload picks a token, deletes any file at the target path, opens that path for writing
 * past a 48-byte header, and wires up a RobusterUploader that reports back through this class.
 * Producers then call offerBuffer to append or patch bytes. Each time the file grows past the end
 * of part 2, 3 and so on, that part is queued, while part 1 and the tail wait for offerFinish.
 * onPartSuccess tracks pending parts in concurrent maps and completes the multipart upload once
 * the final part is known and none remain.
 */
package com.lorvodex.uploader.api.internal

import android.net.Uri

import app.utils.OpenGlUtils

import com.lorvodex.uploader.api.CloudType
import com.lorvodex.uploader.api.IMultiUploadListener
import com.lorvodex.uploader.api.IMultiUploader
import com.lorvodex.uploader.api.MixedToken
import com.lorvodex.uploader.api.MultiUploadParam
import com.lorvodex.uploader.api.RobusterParams
import com.lorvodex.uploader.api.RobusterUploader
import com.lorvodex.uploader.api.UploadableFile
import com.lorvodex.uploader.api.UploaderResult
import com.lorvodex.uploader.api.UploaderResultListener

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

import errors.UploadErrorCode as UploadError

/**
 *  MULTIPART_UPLOAD_SUPPORT
 *  仅TX和ROS支持
 */
internal class MultiUploadFlow(uploaderParams: RobusterParams) : UploadFlowImplV2(uploaderParams),
    IMultiUploadListener, IMultiUploader {
    companion object {
        private const val TAG = "UploadFlowMulti"
        /**
         * Bytes skipped at the start of the output file before the first write, leaving room for
         * the header.
         */
        private const val H264_MP4_HEADER = 48L
        /**
         * 1 MiB; part n covers offsets (n-1)*PART_SIZE up to n*PART_SIZE.
         */
        private const val PART_SIZE = 1024 * 1024L
    }

    /**
     * Starts at 2 because part 1 is sent only from offerFinish; it holds the next part to queue
     * once that part is fully written.
     */
    @Volatile
    private var currentPartNum = 2 // 分片包上传计数

    @Volatile
    private var isFinalPart = false // 是否是最后一个part
    /**
     * Count of pending parts captured when the last part is queued, used as the denominator for
     * progress.
     */
    private var leftPartSize = 0 // 剩余part包数

    /**
     * Used as a concurrent set of part numbers queued but not yet confirmed; key and value are the
     * same number.
     */
    private val partTaskMap = ConcurrentHashMap<Int, Int>() // 分片包任务Map
    /**
     * Maps each part number to the tag received in onPartSuccess, and is handed whole to
     * completeMultiUpload.
     */
    private val multiUploadTags = ConcurrentHashMap<Int, String>() // 分片包回调Map

    private var outputFileRaf: RandomAccessFile? = null // 合成文件
    private var outputFileTmp: File? = null
    private var filePath: String? = null
    private var outerListener: UploaderResultListener? = null

    /**
     * Removes the composed output at filePath, which is the same path this flow writes to.
     */
    private fun deleteTmpFile() {
        filePath?.let {
            val file = File(it)
            if (file.isFile && file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Queues one part. Parts that are not last are exactly PART_SIZE, while the last part runs
     * from its offset to the current file length and also freezes leftPartSize. Example: a 2.5 MiB
     * file whose last part is 3 gives offset 2 MiB and size 0.5 MiB. Does nothing before
     * internalUpload has set outputFileTmp.
     */
    private fun notifyPartUpload(partNum: Int, isLast: Boolean) {
        val file = outputFileTmp ?: return
        // Recorded before putPartAsync so that an early success callback finds the entry to
        // remove.
        partTaskMap[partNum] = partNum
        val offset = (partNum - 1) * PART_SIZE
        val size = if (isLast) {
            isFinalPart = true
            leftPartSize = partTaskMap.size
            file.length() - offset
        } else PART_SIZE
        OpenGlUtils.logInfo("Uploader-$TAG", "notifyPartUpload partNum=$partNum offset=$offset len=$size")
        val multiUploadParam = MultiUploadParam(file.absolutePath, partNum, offset, size)
        uploader?.putPartAsync(multiUploadParam)
    }

    override fun fetchAndVerifyTokens(): List<MixedToken>? {
        // Narrows the verified tokens to the two cloud types that support multipart.
        return super.fetchAndVerifyTokens()?.filter { token ->
            token.cloudType == CloudType.QCLOUD.ordinal || token.cloudType == CloudType.ROS.ordinal
        }?.toMutableList()
    }

    override fun internalUpload(resultListener: UploaderResultListener, tokens: List<MixedToken>) {
        outerListener = resultListener
        // Same filter as fetchAndVerifyTokens, applied to whatever list the caller passes.
        val realTokens = tokens.filter { token ->
            token.cloudType == CloudType.QCLOUD.ordinal || token.cloudType == CloudType.ROS.ordinal
        }
        // No token of a supported type reports MIX_TOKEN_ERROR to both the listener and failure
        // tracking.
        if (realTokens.isEmpty()) {
            val error = UploadError.MIX_TOKEN_ERROR
            resultListener.onFailed(error.name, error.errorMsg)
            notifyUploadFailed(error.name, error.errorMsg)
            return
        }
        currentAvailableToken = super.selectAvailableToken(realTokens)
        OpenGlUtils.logInfo(
            "Uploader-$TAG",
            "internalUpload tokenType=${currentAvailableToken?.cloudType}"
        )
        // A missing token, or one without a file id, fails the listener only, without failure
        // tracking.
        if (currentAvailableToken == null || currentAvailableToken?.fileId.isNullOrEmpty()) {
            val error = UploadError.UNAVAILABLE_TOKEN_ERROR
            resultListener.onFailed(error.name, error.errorMsg)
            return
        }
        // A cancel caused by a timeout is reported as TIMEOUT, and any other cancel as
        // USER_CANCELLED.
        if (mCanceled.get()) {
            if (mTimeout.get()) {
                OpenGlUtils.logInfo("Uploader-$TAG", "timeout")
                val error = UploadError.TIMEOUT
                resultListener.onFailed(error.name, error.errorMsg)
            } else {
                OpenGlUtils.logInfo("Uploader-$TAG", "cancel")
                val error = UploadError.USER_CANCELLED
                resultListener.onFailed(error.name, error.errorMsg)
            }
            return
        }
        notifyUploadStart()
        val uploadableFile = UploadableFile().apply {
            path = uploaderParams.filePath
            bytes = uploaderParams.fileBytes
            uri = uploaderParams.uri ?: Uri.EMPTY
        }
        // The path is the destination of the composed file, so without it nothing can be written.
        if (uploaderParams.filePath == null) {
            outerListener?.onFailed("file path can not be null or empty", "")
            return
        }
        filePath = uploaderParams.filePath
        val robusterUploader = RobusterUploader(
            currentAvailableToken,
            uploadableFile,
            uploaderParams.uploadConfig,
            true,
            uploaderParams.useBreakPointContinue
        )
        // Any earlier file at the path is removed so that stale bytes cannot remain beyond the new
        // end of the file.
        val fpTmp = File(uploaderParams.filePath)
        if (fpTmp.isFile && fpTmp.exists()) {
            fpTmp.delete()
        }
        outputFileTmp = fpTmp
        // Writing starts at offset 48; notifyHeaderSize can move this position.
        outputFileRaf = RandomAccessFile(fpTmp, "rw").apply {
            seek(H264_MP4_HEADER)
        }
        // From here on, the uploader's callbacks arrive in the IMultiUploadListener methods below.
        robusterUploader.setMultiUploadListener(this)
        uploader = robusterUploader
    }

    override fun offerBuffer(tag: String?, byteBuffer: ByteBuffer?, offset: Long) {
        // A null buffer ends the output: the listener is failed and the file is closed.
        if (byteBuffer == null) {
            outerListener?.onFailed("buffer is null", "")
            try {
                outputFileRaf?.close()
            } catch (e: Exception) {
                OpenGlUtils.logUploadError("UploadFlowMulti close fail", e)
            }
            return
        }
        try {
            val raf = outputFileRaf ?: return
            // A non-negative offset is a positional write; a negative offset writes at the current
            // file pointer.
            if (offset >= 0) {
                raf.seek(offset)
            }
            // Copies limit() bytes from the buffer's current position into the file.
            val bbArray = ByteArray(byteBuffer.limit())
            byteBuffer.get(bbArray)
            raf.write(bbArray)
            // Only writes with offset <= 0 can queue a part, and only once the file passes the end
            // of the current part. Example: at 2 MiB plus 1 byte, part 2 is queued and
            // currentPartNum becomes 3.
            if (raf.length() > currentPartNum * PART_SIZE && offset <= 0) {
                notifyPartUpload(currentPartNum++, false)
            }
        } catch (e: Exception) {
            OpenGlUtils.logUploadError(TAG, e)
            outputFileRaf?.close()
            outerListener?.onFailed(e.message ?: "offerBuffer", e.toString())
        }
    }

    override fun offerFinish(tag: String?) {
        try {
            val raf = outputFileRaf ?: return
            val fileLength = raf.length()
            // True when the whole file fits in a single part.
            val isMuliPart = fileLength < PART_SIZE
            // 当合成文件小于1M需要将第一个part作为最后一包上传，否则按照原切包逻辑
            notifyPartUpload(1, isMuliPart)
            if (!isMuliPart) { // 合成文件大于1M, 完成最后一包上传
                notifyPartUpload(currentPartNum, true)
            }
            raf.close()
        } catch (e: Exception) {
            OpenGlUtils.logUploadError(TAG, e)
            outputFileRaf?.close()
            outerListener?.onFailed(e.message ?: "offerFinish", e.toString())
        }
    }

    /**
     * An upload failure is reported to the listener and to tracking, then the composed file is
     * deleted.
     */
    override fun onFailed(statusCode: Int, reason: String?, detail: String?) {
        OpenGlUtils.logInfo(
            "Uploader-$TAG",
            "internalUpload onFailed $statusCode $reason $detail tokenType=${currentAvailableToken?.cloudType}"
        )
        outerListener?.onFailed(reason, detail)
        notifyUploadFailed(reason ?: "", detail ?: "")
        deleteTmpFile()
    }

    /**
     * An init failure is reported only as onMultiUploaderInit(false) plus tracking, not through
     * onFailed.
     */
    override fun onInitFailed(reason: String, detail: String) {
        OpenGlUtils.logInfo("Uploader-$TAG", "onInitFailed $reason $detail")
        outerListener?.onMultiUploaderInit(false)
        notifyUploadFailed(reason, detail)
    }

    override fun onInitSuccess() {
        OpenGlUtils.logInfo("Uploader-$TAG", "onInitSuccess")
        outerListener?.onMultiUploaderInit(true)
    }

    override fun onPartSuccess(partNum: Int, tag: String) {
        // The tag is stored before the completeness check so that the final complete call includes
        // this part.
        partTaskMap.remove(partNum)
        multiUploadTags[partNum] = tag
        // Progress and completion wait until the last part is queued; earlier successes only
        // shrink the map. Example: with parts 1 and 3 pending at finish, leftPartSize is 2; the
        // first success reports 0.5, and the second reports 1.0 and triggers completeMultiUpload.
        if (isFinalPart) {
            if (leftPartSize > 0) {
                outerListener?.onProgress((leftPartSize - partTaskMap.size).toDouble() / leftPartSize)
            }
            if (partTaskMap.isEmpty()) {
                uploader?.completeMultiUpload(multiUploadTags)
            }
        }
    }

    override fun onSuccess(uploadResult: UploaderResult?) {
        OpenGlUtils.logInfo("Uploader-$TAG", "internalUpload onSuccess $uploadResult")
        notifyUploadSuccess()
        // contentLength is replaced by the length of the local composed file, or 0 if that file
        // was never set.
        uploadResult?.contentLength = outputFileTmp?.length() ?: 0L
        uploadResult?.multiUploadFilePath = filePath
        outerListener?.onSuccess(uploadResult)
    }

    override fun needCheckUploadParams(): Boolean {
        // 合成视频跳过上传参数检查
        return false
    }

    override fun notifyHeaderSize(taskTag: String?, headerLength: Int) {
        // Moves the write pointer to headerLength, so the next write with a negative offset lands
        // there.
        outputFileRaf?.seek(headerLength.toLong())
    }
}
