/*
 * Decides whether accumulated request errors justify reporting a BAD REQUEST event.
 * checkBadRequest passes through config and foreground gates, count thresholds, random sampling
 * and a minimum interval, then tracks the event on a background executor.
 */
package app.detector

import android.os.SystemClock
import app.executor2.SkynetExecutors
import com.lorvodex.utils.XYUtilsCenter
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import network.intercept.StreamingTracker
import app.dordatro.ErrorBackoff

/**
 * 错误率检测
 *
 */
class BadRequestDetector {

    var totalCount: Int = 0 //总请求数
    var errorCount: Int = 0 //错误数
    var consecutiveErrorCount: Int = 0 //连续指定错误的次数
    var lastTriggerTime: Long = -1 //上次触发时间

    private val random by lazy {
        Random(SystemClock.currentThreadTimeMillis())
    }

    fun checkBadRequest() {
        val config = StreamingTracker.config.badRequestDetectorConfig
        if (!config.badRequestDetectorEnable) return
        if(!XYUtilsCenter.isAppForeground()) return
        // The counters are read once into locals, so every threshold below compares the same
        // snapshot.
        val errorCount = this.errorCount
        val consecutiveErrorCount = this.consecutiveErrorCount
        val totalCount = this.totalCount
        if (consecutiveErrorCount < config.errorCountIntARow) return
        if (totalCount < config.totalSize) return
        if (errorCount < config.errorCount) return
        // The event continues only when the draw is at least rate, so a rate of 0.7 lets about 30%
        // of eligible calls through.
        if (random.nextDouble() < config.rate) return
        val current = SystemClock.elapsedRealtime()
        if (current - lastTriggerTime < config.interval) return
        // The time is stamped before dispatch. Another call within interval (in elapsedRealtime
        // milliseconds) is therefore suppressed even before tracking runs.
        lastTriggerTime = current
        SkynetExecutors.executeAsync {
            StreamingTracker.track(
                "BAD REQUEST",
                config.congestion
            )
        } //内部异步执行
    }

    private val rateWindow by lazy {
        ErrorBackoff(
            StreamingTracker.config.badRequestDetectorConfig.windowSize,
            TimeUnit.SECONDS,
            TrackStateBridge(this)
        )
    }
}
