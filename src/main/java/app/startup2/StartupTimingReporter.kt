/*
 * Fills an APM event builder with startup durations, serving as a function that takes a
 * TrackerEventDetail.Builder and writes one long per known phase key, an optimization flag and the
 * overall total.
 */
package app.startup2

import com.lorvodex.android.apm_core.TrackerEventDetail

/**
 * 启动耗时统计器
 * 将各阶段耗时和总耗时上报到APM
 */
class StartupTimingReporter(
    private val timings: Map<String, Long>,
    private val totalTimeMs: Long
) : (TrackerEventDetail.Builder) -> Unit {

    /**
     * Phases missing from the map are reported as 0, and keys not listed here are ignored, so a
     * new phase needs its own putLong line. The value argument comes before the field name.
     */
    override fun invoke(builder: TrackerEventDetail.Builder) {
        builder.apply {
            // 上报各阶段耗时和状态
            putLong(timings["basic_infrastructure"] ?: 0L, "basic_infrastructure")
            putLong(timings["init_xhskv"] ?: 0L, "init_xhskv")
            putLong(timings["components_and_factory"] ?: 0L, "components_and_factory")
            putLong(timings["create_kv_stores"] ?: 0L, "create_kv_stores")
            putLong(timings["boot_optimization"] ?: 0L, "boot_optimization")
            putLong(timings["safety_mode"] ?: 0L, "safety_mode")
            putLong(timings["native_api_wrapper"] ?: 0L, "native_api_wrapper")
            putLong(timings["preload_production"] ?: 0L, "preload_production")
            val status = if (optimizationEnabled) { 1 } else { 0 }
            putInt(status, "optimization_enabled")
            putLong(totalTimeMs, "total_time")
        }
    }

    /**
     * This is a private constant false, so optimization_enabled is always reported as 0.
     */
    private val optimizationEnabled: Boolean = false
}
