package metrics

import app.log.AppLog

/**
 * Reports animation load metrics to the app log.
 */
object MetricsReporter {
    @JvmStatic
    fun report(metric: LoadMetric) {
        AppLog.logInfo("LottieMetrics", metric.toString())
    }
}
