/*
 * Builds and sends the uploader's start, failure and success analytics events through
 * TrackerManager.baseTracker. Each method fills a fresh TrackerEventDetail.Builder and hands it to
 * trackEvent in one call, and nothing is kept between calls. Every event carries weight 1.0 and
 * the same core fields: task id, business, scene, file length, cloud type, route and file id. They
 * differ only in their extras. The start event adds md5, the failure event adds the error code and
 * message, and only the success event carries a measured time where the other two record 0.
 */
package com.lorvodex.uploader.api

import app.speedtest.NqeCache
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.uploader.speedtest.CloudStorageType
import com.lorvodex.uploader.speedtest.NQE

internal object UploaderTrackLite {
    private const val TAG = "UploaderTrackLite"

    /**
     * Parameter keys shared by all three events; the last three constants are the event names
     * assigned to eventName.
     */
    private const val CLOUD_ROUTE = "cloud_route"
    private const val SCENE = "scene"
    private const val FILE_LENGTH = "file_length"
    private const val CLOUD_TYPE = "cloud_type"
    private const val USE_TIME = "use_time"
    private const val FILE_ID = "file_id"
    private const val ERROR_CODE = "error_code"
    private const val ERROR_MESSAGE = "error_message"
    private const val BUSINESS = "business"
    private const val TASK_ID = "task_id"
    private const val NQE_TX = "nqe_tx"
    private const val NQE_ALI = "nqe_ali"
    private const val MD5 = "md5"
    private const val UPLOADER_START = "uploader_start"
    private const val UPLOADER_SUCCESS = "uploader_success"
    private const val UPLOADER_FAILED = "uploader_failed"

    /*
    上传开始的时候
     */
    fun trackStart(cloudRoute: String?, fileLength: String?, @FileTypeDef scene: String?, fileId: String?,
                   business: Int, taskId: String?, cloudType: String?, md5: String?) {
        TrackerManager.baseTracker.trackEvent(
                TrackerEventDetail.Builder().apply {
                    eventName = UPLOADER_START
                    setWeight(1.0)
                    putString(TASK_ID, taskId)
                    // putInt and putLong here take the value first and the key second, the reverse
                    // of putString.
                    putInt(business, BUSINESS)
                    putString(SCENE, scene)
                    putString(FILE_LENGTH, fileLength)
                    putString(MD5, md5)
                    putString(CLOUD_TYPE, cloudType)
                    putString(CLOUD_ROUTE, cloudRoute)
                    // A start event has no duration yet, so use_time is recorded as 0.
                    putInt(0, USE_TIME)
                    putString(FILE_ID, fileId)
                    val cloudStorageType = CloudStorageType.TX
                    val nqeMap: Map<CloudStorageType, NQE> = NqeCache.nqeByCloudType
                    // 网络质量固定按 GOOD 上报
                    val nqe = NQE.GOOD
                    // Both network-quality keys receive the same description, so the two fields
                    // are always equal in these events.
                    putString(NQE_TX, nqe.desc)
                    putString(NQE_ALI, nqe.desc)
                }
        )
    }

    /*
    上传失败的时候
     */
    fun trackFailed(cloudRoute: String?, @FileTypeDef scene: String?, errorCode: String?, errorMessage: String?,
                    fileLength: String?, fileId: String?, business: Int, taskId: String?, cloudType: String?) {
        TrackerManager.baseTracker.trackEvent(
                TrackerEventDetail.Builder().apply {
                    eventName = UPLOADER_FAILED
                    setWeight(1.0)
                    putString(TASK_ID, taskId)
                    putInt(business, BUSINESS)
                    putString(SCENE, scene)
                    putString(FILE_LENGTH, fileLength)
                    putString(CLOUD_TYPE, cloudType)
                    putString(CLOUD_ROUTE, cloudRoute)
                    // Failure events also report 0 for use_time; only trackSuccess sends a
                    // measured value.
                    putInt(0, USE_TIME)
                    putString(FILE_ID, fileId)
                    val cloudStorageType = CloudStorageType.TX
                    val nqeMap: Map<CloudStorageType, NQE> = NqeCache.nqeByCloudType
                    // 网络质量固定按 GOOD 上报
                    val nqe = NQE.GOOD
                    putString(NQE_TX, nqe.desc)
                    putString(NQE_ALI, nqe.desc)
                    // The error code and message appear only on this event, added after the common
                    // fields.
                    putString(ERROR_CODE, errorCode)
                    putString(ERROR_MESSAGE, errorMessage)
                }
        )
    }

    /*
    上传成功的时候
     */
    fun trackSuccess(cloudRoute: String?, fileLength: String?, scene: String?, useTime: Long, fileId: String?,
                     business: Int, taskId: String?, cloudType: String?) {
        TrackerManager.baseTracker.trackEvent(
                TrackerEventDetail.Builder().apply {
                    eventName = UPLOADER_SUCCESS
                    setWeight(1.0)
                    putString(TASK_ID, taskId)
                    putInt(business, BUSINESS)
                    putString(SCENE, scene)
                    putString(FILE_LENGTH, fileLength)
                    putString(CLOUD_TYPE, cloudType)
                    putString(CLOUD_ROUTE, cloudRoute)
                    // The caller's measured duration takes the place of the 0 that the other two
                    // events send.
                    putLong(useTime, USE_TIME)
                    putString(FILE_ID, fileId)
                    val cloudStorageType = CloudStorageType.TX
                    val nqeMap: Map<CloudStorageType, NQE> = NqeCache.nqeByCloudType
                    // 网络质量固定按 GOOD 上报
                    val nqe = NQE.GOOD
                    putString(NQE_TX, nqe.desc)
                    putString(NQE_ALI, nqe.desc)
                }
        )
    }
}
