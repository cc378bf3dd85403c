/*
 * Reports upload start, success and failure events. Each public method first forwards its
 * arguments to UploaderTrackLite. Then, on TaskExecutor, it creates a TrackerState with a fixed
 * session id, fills the matching UploaderStart, UploaderSuccess or UploaderFailed builder, stores
 * the built message on the tracker and sends it, with a log line written through OpenGlUtils.
 * Start and success skip both the event and the log when address is null. No state is shared
 * between calls: every event gets its own TrackerState.
 */
package com.lorvodex.uploader.api

import app.bootstrap2.AppResourceProvider
import com.lorvodex.uploader.speedtest.NQE
import com.lorvodex.utils.core.NetworkTypeUtils
import app.lookup.TaskExecutor
import java.util.concurrent.TimeUnit
import app.proto2.ClientProto.UploaderFailed
import app.proto2.ClientProto.UploaderStart
import app.proto2.ClientProto.UploaderSuccess
import app.tracking.ubt.TrackerBuilder
import app.tracking.ubt.TrackerState
import app.proto4.CommonProto.BlockUiRouteSource
import app.proto4.CommonProto.EdithMediaBoxOper
import app.proto4.CommonProto.NoteAction
import app.proto4.CommonProto.NoteTest
import app.proto4.CommonProto.PageInstance
import app.utils.OpenGlUtils

internal object UploaderTrack {
    const val TAG = "UploaderTrack"
    const val UPLOAD_SESSION = "upload_session"

    /**
     * Field-key constants: TAG, UPLOAD_SESSION, ADDRESS and MIXED_TOKEN are visible outside this
     * object, while the rest are private to it.
     */
    private const val COST_TIME = "cost_time"
    private const val RETRY_COUNT = "retry"
    private const val NETWORK_SAMPLING = "network_speed"
    private const val DNS_CACHE = "dns_cache"

    const val ADDRESS = "address"
    private const val FILE_TYPE = "file_type"
    private const val FILE_ID = "file_id"
    private const val FILE_LENGTH = "file_length"
    private const val CHUNK_SIZE = "chunk_size"
    private const val ERROR_CODE = "error_code"
    private const val ERROR_DESC = "error_desc"
    const val MIXED_TOKEN = "mixed_token"
    private const val TARGET_ROUTE = "route"
    private const val QUALITY = "quality"
    private const val CHANNEL_QOS = "channel_qos"

    /**
     * Builds a tracker with the page instance in the view section and the action in the trace
     * section; each optional target field is assigned only when its argument is non-null, so
     * omitted ones keep the builder's defaults.
     */
    private fun createEvent(
        pageInstance: PageInstance,
        action: NoteAction,
        targetType: BlockUiRouteSource? = null,
        targetDisplayType: NoteTest? = null,
        action_interaction_type: EdithMediaBoxOper? = null,
    ): TrackerBuilder {
        return TrackerBuilder().apply {
            configureView {
                it.targetPageInstance = pageInstance
            }

            configureTrace {
                it.action = action
                targetType?.let { type -> it.targetBlocksUiRoute = type }
                targetDisplayType?.let { displayType -> it.test = displayType }
                action_interaction_type?.let { interactionType -> it.actionInteraction = interactionType }
            }
        }
    }

    /**
     * 云故障探测埋点
     */
    fun trackTargetAddressStart(address: String?, filelength: String?, @FileTypeDef filetype: String?, retryCount: Int, fileid: String?, chunkSize: Int? = 0, business:Int, businessType:String?, taskId:String?,cloudStorageType: String?,md5:String) {
        // The lite tracker gets every call, even with a null address; only the full event and the
        // log line below require an address.
        UploaderTrackLite.trackStart(address, filelength, filetype, fileid, business, taskId, cloudStorageType,md5)
        if (address != null) {
            TaskExecutor.execute {
                val event = TrackerState()
                event.sessionId = "uploader_start"
                // The lambda runs on the executor thread, so the network type is read when the
                // task runs, not when the method is called; string fields take an empty string for
                // null, and both NQE fields carry the GOOD level's description.
                val fillPayload: (UploaderStart.Builder) -> Unit = {
                    it.dc = 245
                    it.pn = 1f
                    it.ln = address
                    it.ft = filetype ?: ""
                    it.fl = filelength ?:""
                    it.retry = retryCount
                    it.fid = fileid?: ""
                    it.ns =  NetworkTypeUtils.getNetworkType(AppResourceProvider.currentContext()).toString()
                    it.sn = 0
                    it.biz = business
                    it.businessType = businessType ?:""
                    it.ki = taskId?:""
                    val networkSampling = NQE.GOOD
                    it.nqeLevel = networkSampling.desc?:""
                    it.channelQos = networkSampling.desc?:""
                    it.remotePath = cloudStorageType?:""
                }
                // The TrackerState was just created, so this normally builds the start builder
                // from the default message; fillPayload mutates it, and the built message is
                // placed on the tracker's main builder before send.
                if (event.startBuilder == null) {
                    event.startBuilder = UploaderStart.DEFAULT_INSTANCE.toBuilder()
                }
                fillPayload(event.startBuilder!!)
                event.builder.uploaderStart = event.startBuilder!!.build()
                event.send()
            }
            // Runs on the calling thread right after the task is queued, so this line can be
            // logged before the event is sent.
            OpenGlUtils.logInfo(
                "Uploader-UploaderTrack",
                "trackTargetAddressStart address:" + address + " length:" + filelength + " fileType:" + filetype + " fileId:" + fileid + " retryCount:" + retryCount
            )
        }
    }

    /**
     * 云故障探测埋点
     */
    fun trackTargetAddressSuccess(address: String?, filelength: String,filetype: String?, tokenRank: Int, duration: Long, fileid: String?, chunksize: Int? = 0, business: Int, businessType: String?,taskId: String?, cloudStorageType: String?) {
        UploaderTrackLite.trackSuccess(address, filelength, filetype, duration, fileid, business, taskId, cloudStorageType)
        if (address != null) {
            // Here the log is written before the task is queued, and the retry value it shows is
            // tokenRank.
            OpenGlUtils.logInfo(
                "Uploader-UploaderTrack",
                "trackTargetAddressSuccess $address fileLength: $filelength retry: $tokenRank duration: $duration"
            )
            TaskExecutor.execute {
                val event = TrackerState()
                event.sessionId = "uploader_success"
                // filelength must be numeric text, since toLong() otherwise throws
                // NumberFormatException inside the task; duration is in milliseconds and is
                // truncated to whole seconds, so 2500 gives 2, and a null chunksize is sent as 0.
                val fillPayload: (UploaderSuccess.Builder) -> Unit = {
                    it.dc = 246
                    it.pn = 1f
                    it.ln = address
                    it.ft = filetype ?: ""
                    it.fl = filelength.toLong()
                    it.retry = tokenRank
                    it.cd = chunksize?.toLong() ?: 0L
                    it.fid = fileid ?: ""
                    it.costtime = TimeUnit.MILLISECONDS.toSeconds(duration)
                    it.ns =  NetworkTypeUtils.getNetworkType(AppResourceProvider.currentContext()).toString()
                    it.sn = 0
                    it.isFail = 1
                    it.biz = business
                    it.businessType = businessType ?: ""
                    it.ki = taskId ?:""
                    val networkSampling = NQE.GOOD
                    it.nqeLevel = networkSampling.desc?:""
                    it.channelQos = networkSampling.desc?:""
                    it.remotePath = cloudStorageType?:""
                }
                if (event.successBuilder == null) {
                    event.successBuilder = UploaderSuccess.DEFAULT_INSTANCE.toBuilder()
                }
                fillPayload(event.successBuilder!!)
                event.builder.uploaderSuccess = event.successBuilder!!.build()
                event.send()
            }
        }
    }

    /**
     * 云故障探测埋点
     */
    fun trackTargetAddressFailed(
        address: String?,
        @FileTypeDef filetype: String?,
        errorCode: String?,
        errorMsg: String?,
        filelength: String,
        fileid: String?,
        retryCount: Int,
        business:Int, businessType:String?,type:Int,taskId:String?,cloudStorageType:String?) {
        // Unlike start and success, neither the lite call, the log nor the event depends on
        // address.
        UploaderTrackLite.trackFailed(address, filetype, errorCode, errorMsg, filelength,fileid, business, taskId,cloudStorageType)
        OpenGlUtils.logInfo(
            "Uploader-UploaderTrack",
            "trackTargetAddressFailed $address code=$errorCode msg=$errorMsg"
        )
        TaskExecutor.execute {
            val event = TrackerState()
            event.sessionId = "uploader_failed"
            // A null address is sent as an empty string; filelength has the same numeric
            // requirement as in the success event, and type is passed through unchanged.
            val fillPayload: (UploaderFailed.Builder) -> Unit = {
                it.dc = 247
                it.pn = 1f
                it.ln = address ?: ""
                it.ft = filetype ?: ""
                it.fl = filelength.toLong()
                it.fid = fileid ?: ""
                it.ec = errorCode ?: ""
                it.em = errorMsg ?: ""
                it.biz = business
                it.businessType = businessType ?: ""
                it.type = type
                it.ki = taskId?:""
                val networkSampling = NQE.GOOD
                it.nqeLevel = networkSampling.desc?:""
                it.channelQos = networkSampling.desc?:""
                it.remotePath = cloudStorageType?:""
            }
            // Same builder steps as the start and success events, using the failed builder and the
            // uploaderFailed field.
            if (event.failedBuilder == null) {
                event.failedBuilder = UploaderFailed.DEFAULT_INSTANCE.toBuilder()
            }
            fillPayload(event.failedBuilder!!)
            event.builder.uploaderFailed = event.failedBuilder!!.build()
            event.send()
        }
    }
}
