/*
 * Runs speed probes so the quick-response rule collects enough samples. When the config allows,
 * construction schedules a periodic DslTaskRunnable over this detector. canProbe requires
 * enablement, active streams and no batch in flight, and runProbes fires either a bounded batch of
 * HTTP probes or a single refresh probe. The probing flag is state shared between canProbe and
 * runProbes.
 */
package app.detector

import android.os.SystemClock
import app.zaldaren.QuickResponseRule
import app.zaldaren.ResponseRule
import app.dsl.runner.DslTaskRunnable
import app.executor2.SkynetExecutors
import app.netconfig.SpeedTestConfig
import net.lorrivex.HttpTraceJson
import network.intercept.StreamingTracker
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import app.log.AppLog
import java.util.concurrent.TimeUnit

/**
 * 实时测速
 *
 */
class SpeedTestDetector(val config: SpeedTestConfig) {
    var probing: Boolean = false

    init {
        // Delay and interval are in seconds. A zero delay is allowed, but a zero interval disables
        // scheduling.
        if (config.enable && config.interval > 0 && config.delay >= 0) {
            SkynetExecutors.scheduler.scheduleWithFixedDelay(
                DslTaskRunnable(this, 6) as Runnable,
                config.delay,
                config.interval,
                TimeUnit.SECONDS
            )
        }
    }

    fun canProbe(): Boolean {
        if (!config.enable) return false
        val streamingCount = StreamingTracker.streaming.get()
        if (streamingCount <= 0) return false
        if (probing) return false
        return true
    }

    fun runProbes() {
        val minCount = config.minScoreCount
        // Without a registered quick-response tracker there is nothing to top up, so no probe
        // runs.
        val quickResponseRule =
            StreamingTracker.trackers.get(QuickResponseRule.INSTANCE.name) as ResponseRule?
                ?: return
        val curCount = synchronized(quickResponseRule.config) {
            quickResponseRule.config.queue.size
        }
        // Each read of the queue size is synchronized on the rule's config object.
        val diffCount = config.minScoreCount - synchronized(quickResponseRule.config) {
            quickResponseRule.config.queue.size
        }
        AppLog.logDebug(
            TAG, "$TAG minCount：${minCount} curCount:${curCount} diffCount:${diffCount}"
        )
        if (diffCount > 0) {
            probing = true
            val tasks = mutableListOf<ProbeTask>()
            var count = 0L
            val maxConcurrent = config.maxConcurrentCount
            // The batch size is capped: minScoreCount 10, a queue of 4 and maxConcurrentCount 3
            // give diffCount 6 and three probes.
            var realCount = if (diffCount > maxConcurrent) maxConcurrent else diffCount
            while (count < realCount) {
                tasks.add(ProbeTask(config.probeUrl))
                count++
            }
            SkynetExecutors.runAndWait(
                *tasks.toTypedArray()
            )
            probing = false
        } else {
            //时间上次更新后一定时间触发
            val current = SystemClock.elapsedRealtime()
            // interval is in seconds, so 60 becomes 60000 ms against elapsedRealtime. One probe
            // runs if the rule has not updated for that long.
            if (current - quickResponseRule.lastUpdate > config.interval * 1000) {
                SkynetExecutors.executor.execute(ProbeTask(config.probeUrl))
            }
        }
    }

    class ProbeMarker

    class ProbeTask(private val probeUrl: String) : Runnable {
        override fun run() {
            try {
                val okHttpClient = OkHttpClient()
                val call: Call = okHttpClient.newBuilder()
                    .build()
                    .newCall(
                        Request.Builder()
                            .url(probeUrl)
                            .header("User-Agent", "client/speedtest")
                            .tag(ProbeMarker::class.java, ProbeMarker())
                            .tag(HttpTraceJson::class.java, HttpTraceJson())
                            .build()
                    )
                val response = call.execute()
                // Reading the body as a string consumes and closes it. Failures are only logged,
                // so a probe never throws into the executor.
                AppLog.logDebug(TAG, "$TAG SyncHttpProbeTask ${response.body?.string()}")
            } catch (e: Exception) {
                AppLog.logDebug(TAG, "$TAG SyncHttpProbeTask $e")
            }
        }
    }

    companion object {
        private const val TAG = "StreamingHttpDetector"
    }

}
