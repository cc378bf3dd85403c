/*
 * Reports one network sample per finished download through addSample, posted to the short-IO queue
 * instead of running on the caller's thread. Tasks with a policy take their times and size from
 * the policy's task state. Tasks without one pair a start time from downloadStartTimes with the
 * current time and the task's byte count. Either branch removes the task's start-time entry after
 * adding its sample.
 */
package app.download.metrics

import android.net.Uri
import app.download.model.SuccessCode
import app.download3.DownloadTask
import app.log.AppLog
import app.queue.TaskDispatcher
import com.lorvodex.rednqe.RedNQEUtils
import com.lorvodex.rednqe.RedNQEUtils.EventTime
import com.lorvodex.rednqe.RedNQEUtils.NetworkDirection
import com.lorvodex.rednqe.RedNQEUtils.NetworkProtocol
import com.lorvodex.rednqe.RedNQEUtils.SampleMetric
import com.lorvodex.rednqe.RedNQEUtils.SampleSource

internal object DownloadMetricsReporter {
    private const val TAG = "downloader_rednqe"

    /**
     * Start times keyed by task keyHash; the report for a task removes its entry, and a missing
     * entry makes the v1 sample use -1 times.
     */
    public val downloadStartTimes = HashMap<Int, Long>()

    fun reportDownloadMetrics(task: DownloadTask) {
        TaskDispatcher.postShortIo(TAG) {
            val currentMap = downloadStartTimes
            val request = task.policy
            if (request != null) {
                val tracker = request.taskState
                // A success served from an already existing local file is logged and yields no
                // sample.
                if (tracker.successCode === SuccessCode.SUC_LOCAL_PATH_AND_EXIST) {
                    AppLog.logInfo(TAG, "v2 request  suc from local existed file, and return !")
                } else {
                    val sampleTag = RedNQEUtils.SampleTag()
                    sampleTag.setSource(SampleSource.OTHER)
                    sampleTag.setProtocol(NetworkProtocol.HTTP)
                    sampleTag.setDirection(NetworkDirection.DOWNLOAD)
                    var host: String?
                    try {
                        host = Uri.parse(request.url).host
                        host = host ?: ""
                    } catch (t: Throwable) {
                        host = ""
                    }
                    sampleTag.setHost(host)
                    val eventTime = EventTime()
                    val metrics = tracker.metrics
                    // The sample spans scheduledEnd to taskEnd, and the duration is their
                    // difference; for example, 2000 and 2600 give 600.
                    eventTime.setStartTime(metrics.scheduledEnd)
                    eventTime.setEndTime(metrics.taskEnd)
                    eventTime.setReportTime(System.currentTimeMillis())
                    sampleTag.setTime(eventTime)
                    val sampleMetric = SampleMetric()
                    sampleMetric.setReceiveBytes(tracker.resourceSize)
                    sampleMetric.setTotalDuration((metrics.taskEnd - metrics.scheduledEnd).toLong())
                    AppLog.logInfo(TAG, "v2, getMetrics, tag is $sampleTag, metric  is $sampleMetric")
                    RedNQEUtils.addSample(sampleTag, sampleMetric)
                    currentMap.remove(task.keyHash)
                }
            } else {
                // Without a recorded start, -1 marks start, end and duration as unknown; with
                // start 1000 and now 1500, the duration is 500.
                val startTime = currentMap[task.keyHash] ?: -1L

                val eventTime = EventTime()
                eventTime.setStartTime(startTime)
                eventTime.setEndTime(if (startTime != -1L) System.currentTimeMillis() else -1)
                eventTime.setReportTime(System.currentTimeMillis())

                val sampleTag = RedNQEUtils.SampleTag()
                sampleTag.setSource(SampleSource.OTHER)
                sampleTag.setProtocol(NetworkProtocol.HTTP)
                sampleTag.setDirection(NetworkDirection.DOWNLOAD)
                var host: String?
                try {
                    // The v1 host comes from businessId parsed as a URI, or is empty if it has no
                    // host.
                    host = Uri.parse(task.businessId).host
                    host = host ?: ""
                } catch (t: Throwable) {
                    host = ""
                }
                sampleTag.setHost(host!!)
                sampleTag.setTime(eventTime)

                val sampleMetric = SampleMetric()
                sampleMetric.setReceiveBytes(task.totalBytes)
                sampleMetric.setTotalDuration(if (startTime != -1L) eventTime.getEndTime() - eventTime.getStartTime() else -1L)

                AppLog.logInfo(TAG, "v1, getMetrics, tag is $sampleTag, metric  is $sampleMetric")

                RedNQEUtils.addSample(sampleTag, sampleMetric)

                // Removing the entry keeps the map from holding finished tasks.
                currentMap.remove(task.keyHash)
            }
        }
    }
}
