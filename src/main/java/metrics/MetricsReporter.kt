package metrics

import app.log.AppLog
import lottie4.LoadMetric

/**
 * Reports animation load metrics to the app log.
 */
object MetricsReporter {
    @JvmStatic
    fun report(metric: LoadMetric) {
        AppLog.logInfo("LottieMetrics", metric.toString())
    }
}
