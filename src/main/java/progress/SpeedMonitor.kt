/*
 * Tracks download progress for one tag. The first callback starts streaming in StreamingTracker
 * and records the start time and byte count; later callbacks recompute interval and average
 * throughput at most about once per second. A done callback, or onError, stops streaming for the
 * same tag. Timing uses elapsedRealtime, so wall-clock changes do not skew it.
 */
package progress

import android.os.SystemClock
import network.intercept.StreamingTracker
import app.threads.GsonProvider

class SpeedMonitor(private val tag: String, private val reporter: ProgressInterceptor) : ProgressListener {
    private var startTime = 0L
    private var lastTime = 0L
    private var lastBytes = 0L

    override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        val s = tag
        val n = reporter
        // lastTime is 0 only before the first callback, so this branch marks the start.
        if (lastTime == 0L) {
            StreamingTracker.enabled
            StreamingTracker.startStreaming(s, "")
            startTime = SystemClock.elapsedRealtime()
            lastTime = SystemClock.elapsedRealtime()
            lastBytes = bytesRead
        } else {
            val nowTime = SystemClock.elapsedRealtime()
            val intervalTime = nowTime - lastTime
            if (intervalTime > 1000) {
                lastTime = nowTime
                val bytesInInterval = bytesRead - lastBytes
                lastBytes = bytesRead

                // intervalTime is above 1000 here, so the divisor is at least 1, and partial
                // seconds are truncated: 5000 bytes over 2500 ms gives 5000 / 2 = 2500 bytes/s.
                val speed = bytesInInterval / (intervalTime / 1000)
                val iffTime = SystemClock.elapsedRealtime() - startTime
                // Lazily built log message; it is not emitted
                val speedMessage = {
                    val totalBytesStr = ProgressInterceptor.formatBytes(bytesRead)
                    val speedStr = ProgressInterceptor.formatBytes(speed) + "/s"
                    val avgSpeedStr = ProgressInterceptor.formatBytes(bytesRead / (iffTime / 1000)) + "/s"
                    "ProgressInterceptor totalBytes:$totalBytesStr,iffTime: $iffTime, Speed: $bytesInInterval / $intervalTime = $speedStr,avgSpeed:$avgSpeedStr"
                }
                GsonProvider.plainGson
            }
        }
        if (done) {
            val iffTime2 = SystemClock.elapsedRealtime() - startTime
            StreamingTracker.stopStreaming(s, "")
            // Lazily built log message; it is not emitted
            val summaryMessage = {
                "ProgressInterceptor totalBytes:$bytesRead contentLength:$contentLength times:${iffTime2 / 1000}s speed:${bytesRead / (iffTime2 / 1000)}"
            }
            GsonProvider.plainGson
        }
    }

    /**
     * Stops streaming for the tag on failure; the counters are not reset.
     */
    override fun onError(e: Exception) {
        StreamingTracker.enabled
        StreamingTracker.stopStreaming(tag, "")
        e.printStackTrace()
    }
}
