/*
 * Turns a DownloadTask into a LogRecord and reports download outcomes. Each outcome method stamps
 * the task's endTime, notifies the registered listeners whose manager matches the task or record,
 * and then calls reportMetrics. reportMetrics can send two tracker events. The first goes out for
 * every action except download_real_start when the record has a source. The second goes only to
 * devices whose hashed device-id bucket falls within the monitor's sample rate. The device id and
 * the bucket are each computed once and kept in object state.
 */
package app.download6

import android.webkit.MimeTypeMap
import app.download.model.DownloadRequest
import app.download.model.SuccessCode
import app.download2.ComponentHolder
import app.download3.DownloadTask
import app.log.AppLog
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.utils.core.DeviceIdUtils
import download.DownloadManager
import hash.HashEngine
import hash.HashResult
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object DownloadTracker {
    /**
     * Keys weakly reference a DownloadManager, and the listener is picked by comparing the
     * referent with the task's reporter or the record's listener. A concurrent map lets these
     * loops run while entries are being added or removed.
     */
    val listeners: ConcurrentHashMap<WeakReference<DownloadManager>, LogEventListener> = ConcurrentHashMap()

    /**
     * The device id is read and logged only once, on the first report made while the monitor is
     * ready.
     */
    private val deviceIdLazy = lazy(DeviceIdProvider)

    /**
     * A value of -1 means no bucket has been computed yet. After the first computation, getBucket
     * returns this value whatever userId it is given.
     */
    private var cachedBucket = -1

    object DeviceIdProvider : () -> String {
        fun getDeviceId(): String {
            val deviceId = DeviceIdUtils.getDeviceId()
            AppLog.logDebug("DownloadTracker", "getDeviceId(), dvcId:$deviceId")
            return deviceId
        }

        override fun invoke(): String {
            return getDeviceId()
        }
    }

    /**
     * Build a [LogRecord] from a [DownloadTask].
     */
    fun buildEvent(task: DownloadTask): LogRecord {
        val record = LogRecord(task.businessId, task.downloadedBytes.toFloat())
        record.message = task.tempPath ?: "UNKNOWN"
        // The url is used as the file type unless it is null or the literal "false". In that case
        // the extension comes from businessId, so a businessId ending in b.zip gives zip.
        val ext = task.url.let {
            val t = if (it == "false") null else it
            t
        } ?: MimeTypeMap.getFileExtensionFromUrl(task.businessId)
        record.detail = ext
        record.source = task.extraParams
        record.level = task.timeout.ordinal
        record.stack = task.cacheKey
        record.footer = task.userAgent
        record.enabled = task.finished
        return record
    }

    /**
     * Map userId to a bucket in range [1, maxBucketCount]. Uses cached value if present.
     */
    fun getBucket(userId: String): Int {
        if (cachedBucket > 0) return cachedBucket
        // The seed and bucket count come from the monitor's progress and retryCount. They fall
        // back to 1932433 and 10000 when there is no monitor.
        val firstNum = ComponentHolder.instance.monitor?.progress ?: 1932433
        val maxBucketCount = ComponentHolder.instance.monitor?.retryCount ?: 10000
        val hashEngine = HashEngine(firstNum)
        val charset = Charsets.UTF_8
        val result: HashResult
        if (Charsets.UTF_8 == charset) {
            // Hash the UTF-8 encoding of userId without building the byte array
            val length = userId.length
            // The loop hashes the UTF-8 bytes of userId in 32-bit little-endian words without
            // allocating a byte array. Runs of four ASCII characters are mixed directly, and the
            // first non-ASCII character or a tail shorter than four drops to the per-character
            // loop.
            var h1 = hashEngine.seed
            var shift = 0
            var index = 0
            var byteCount = 0
            // Four ASCII characters at a time
            while (true) {
                val next = index + 4
                if (next > length) {
                    break
                }
                val c0 = userId[index]
                val c1 = userId[index + 1]
                val c2 = userId[index + 2]
                val c3 = userId[index + 3]
                if (c0 >= '\u0080' || c1 >= '\u0080' || c2 >= '\u0080' || c3 >= '\u0080') {
                    break
                }
                // The first character becomes the lowest byte, so "abcd" is mixed as 0x64636261.
                h1 = HashEngine.mixHash(
                    h1,
                    HashEngine.mixKey((c1.code shl 8) or c0.code or (c2.code shl 16) or (c3.code shl 24))
                )
                byteCount += 4
                index = next
            }
            // Encoded bytes collect in buffer from the low end, and shift counts the bits pending.
            // It is a Long so that up to 24 leftover bits plus a 32-bit code point still fit.
            var buffer = 0L
            var fallback: HashResult? = null
            while (index < length) {
                val ch = userId[index]
                val code = ch.code
                if (ch < '\u0080') {
                    buffer = buffer or (code.toLong() shl shift)
                    shift += 8
                    byteCount++
                } else if (ch < '\u0800') {
                    // The lead byte is placed low and the continuation byte above it. For example,
                    // U+00E9 gives bytes C3 A9, packed as 0xA9C3.
                    val encoded = (((code and 0x3f) or 0x80) shl 8) or (((code ushr 6) or 0x3c0) and 0xff)
                    buffer = buffer or (encoded.toLong() shl shift)
                    shift += 16
                    byteCount += 2
                } else if (ch >= '\ud800' && ch <= '\udfff') {
                    val codePoint = Character.codePointAt(userId, index)
                    // codePointAt returns the char itself when no valid pair starts here. The
                    // method then gives up on streaming and hashes the whole string's encoded
                    // bytes instead.
                    if (codePoint == code) {
                        // Unpaired surrogate: hash the encoded bytes instead
                        val bytes = userId.toByteArray(charset)
                        fallback = hashEngine.hashBytes(bytes, bytes.size)
                        break
                    }
                    // This step skips the low surrogate, which is already part of codePoint.
                    index++
                    buffer = buffer or (HashEngine.encodeCodePoint(codePoint) shl shift)
                    shift += 32
                    byteCount += 4
                } else {
                    // Three-byte form: the lead byte 0xE0|code>>12 goes low, then the middle six
                    // bits and the last six bits as continuation bytes.
                    val encoded = (((code and 0x3f) or 0x80) shl 16) or
                        ((((code ushr 12) or 0x1e0) and 0xff) or ((((code ushr 6) and 0x3f) or 0x80) shl 8))
                    buffer = buffer or (encoded.toLong() shl shift)
                    shift += 24
                    byteCount += 3
                }
                // A full 32-bit word is mixed as soon as one is ready. The rest stays shifted down
                // for the next character.
                if (shift >= 32) {
                    h1 = HashEngine.mixHash(h1, HashEngine.mixKey(buffer.toInt()))
                    buffer = buffer ushr 32
                    shift -= 32
                }
                index++
            }
            // The remaining partial word is mixed with h1, and the total UTF-8 byte count is
            // passed to finish.
            result = fallback ?: HashEngine.finish(HashEngine.mixKey(buffer.toInt()) xor h1, byteCount)
        } else {
            val bytes = userId.toByteArray(charset)
            result = hashEngine.hashBytes(bytes, bytes.size)
        }
        // The hash is read as unsigned, so buckets run from 1 to maxBucketCount. For example, a
        // hash of -1 gives 4294967295 % 10000 = 7295, so the bucket is 7296.
        cachedBucket = ((((result as HashResult.IntResult).hash.toLong() and 0xFFFFFFFFL) % maxBucketCount).toInt()) + 1
        AppLog.logDebug("DownloadTracker",
            "getBucketByUserid(), dvcId:$userId, seed:${ComponentHolder.instance.monitor?.progress ?: 1932433}, " +
                "maxBucketCount:${ComponentHolder.instance.monitor?.retryCount ?: 10000}, userBucket:$cachedBucket")
        return cachedBucket
    }

    fun reportMetrics(
        record: LogRecord, act: String, errMsg: String? = "", task: DownloadTask? = null, request: DownloadRequest? = null
    ) {
        // errCode is only used to leave out the unsampled event for download_real_start. Every
        // other action takes this branch.
        val errCode = if (act == "download_real_start") "0" else ""
        if (errCode.isEmpty()) {
            val size = if (record.weight > 0L) record.weight.toLong() else 0L
            // cost is endTime - startTime only when both are positive, otherwise 0. For example, a
            // start of 1000 and an end of 1500 give 500.
            val cost = task?.startTime?.takeIf { it > 0L }?.let { start -> task?.endTime?.takeIf { it > 0L }?.let { it - start } } ?: 0L
            val safeErrCode = if (record.retries != 0) record.retries.toString() else "0"
            if (record.source.isNotEmpty()) {
                val event = TrackerEventDetail.Builder()
                event.eventName = "downloader_inner_metrics_v2"
                event.setSampleRate(1.0)
                event.putString("action", act)
                event.putString("file_url", record.tag)
                event.putString("file_type", record.detail)
                event.putLong(size, "file_size")
                event.putString("error_msg", errMsg)
                event.putString("error_code", safeErrCode)
                event.putLong(cost, "cost")
                event.putString("biz", record.source)
                event.putInt(record.level, "timeoutLevel")
                event.putString("boostName", ComponentHolder.instance.name)
                if (request != null) {
                    event.putString("errorCodeV2", request.taskState.status.toString())
                    event.putString("errorMsgV2", request.taskState.errorMsg)
                    event.putLong(request.taskState.metrics.scheduledStart, "scheduledStart")
                    event.putLong(request.taskState.metrics.scheduledEnd, "scheduledEnd")
                }
                if ("download_success" == act) {
                    if (request != null) {
                        event.putInt(request.taskState.successCode.code, "suc_from")
                    } else {
                        event.putInt(SuccessCode.SUC_CLOUD_DOWNLOAD.code, "suc_from")
                    }
                }
                TrackerManager.tracker.track(event)
            }
        }
        // The sampled event sits inside try so that a failure while reading the device id,
        // bucketing or tracking is logged rather than thrown. The first event is sent outside this
        // guard.
        try {
            val monitorVal = ComponentHolder.instance.monitor
            val enabled = monitorVal?.isReady ?: false
            if (enabled) {
                val dvcId = deviceIdLazy.value
                if (dvcId.isNotEmpty()) {
                    val bucket = getBucket(dvcId)
                    val size = if (record.weight > 0L) record.weight.toLong() else 0L
                    val cost = task?.startTime?.takeIf { it > 0L }?.let { start -> task?.endTime?.takeIf { it > 0L }?.let { it - start } } ?: 0L
                    val safeErrCode = if (record.retries != 0) record.retries.toString() else "0"
                    val sampleRate = monitorVal?.state ?: 0
                    // monitor.state works as a threshold on the bucket. With a state of 500, only
                    // devices in buckets 1 to 500 report, and a state of 0 or no monitor sends
                    // nothing.
                    if (bucket <= sampleRate) {
                        val event = TrackerEventDetail.Builder()
                        event.eventName = "downloader_inner_metrics_dvcid"
                        event.setSampleRate(1.0)
                        event.putString("action", act)
                        event.putString("file_url", record.tag)
                        event.putString("file_type", record.detail)
                        event.putLong(size, "file_size")
                        event.putString("error_msg", errMsg)
                        event.putString("error_code", safeErrCode)
                        event.putLong(cost, "cost")
                        event.putString("biz", record.source)
                        event.putInt(record.level, "timeoutLevel")
                        event.putString("boostReason", ComponentHolder.instance.name)
                        event.putString("source", record.stack)
                        event.putString("executor_name", record.footer)
                        event.putString("raise_priority", record.enabled.toString())
                        if (request != null) {
                            event.putString("biz", record.source)
                            event.putString("errorCodeV2", request.taskState.status.toString())
                            event.putString("errorMsgV2", request.taskState.errorMsg)
                            event.putLong(request.taskState.metrics.scheduledStart, "scheduledStart")
                            event.putLong(request.taskState.metrics.scheduledEnd, "scheduledEnd")
                            // dtype is 2 or 1 depending on ComponentHolder's initialized flag when
                            // a request is present, and 0 when there is no request.
                            event.putInt(if (ComponentHolder.instance.initialized) 2 else 1, "dtype")
                        } else {
                            event.putInt(0, "dtype")
                        }
                        // With no request, success is credited to SUC_CLOUD_DOWNLOAD.
                        if ("download_success" == act) {
                            if (request != null) {
                                event.putInt(request.taskState.successCode.code, "suc_from")
                            } else {
                                event.putInt(SuccessCode.SUC_CLOUD_DOWNLOAD.code, "suc_from")
                            }
                        }
                        TrackerManager.tracker.track(event)
                    }
                } else {
                    AppLog.logDebug("DownloadTracker", "useSamplingByDeviceIdReportDownload(), dvcId is empty")
                }
            }
        } catch (e: Exception) {
            AppLog.logError("DownloadTracker", "useSamplingByDeviceIdReportDownload failed", e)
        }
    }

    fun onDownloadFail(record: LogRecord, task: DownloadTask?) {
        // endTime has to be set before reportMetrics, which works out cost from the task's start
        // and end times. The record's extra is sent as the error message.
        task?.endTime = System.currentTimeMillis()
        for (entry in listeners.entries) {
            val ref = entry.key
            val listener = entry.value
            if (ref.get() == record.listener) {
                listener.onAppend(record)
            }
        }
        reportMetrics(record, "download_fail", record.extra, task, task?.policy)
    }

    fun onDownloadCancel(task: DownloadTask) {
        val record = buildEvent(task)
        // The record is built before endTime is stamped. Cost is read from the task itself, so
        // this order does not change the reported cost.
        task.endTime = System.currentTimeMillis()
        for (entry in listeners.entries) {
            val ref = entry.key
            if (ref.get() == task.reporter) {
                // Nothing to notify on cancel
            }
        }
        reportMetrics(record, "download_cancel", "", task, task.policy)
    }

    fun onDownloadSuccess(task: DownloadTask) {
        val record = buildEvent(task)
        task.endTime = System.currentTimeMillis()
        for (entry in listeners.entries) {
            val ref = entry.key
            val listener = entry.value
            if (ref.get() == task.reporter) {
                listener.onDrop(record)
            }
        }
        reportMetrics(record, "download_success", "", task, task.policy)
    }
}
