package app.canvas.dsl

import app.monitor.PipelineStage
import com.lorvodex.android.sellavel.internal.DslRendererImpl

class CacheWriteHandler(val renderer: DslRendererImpl) :
    (PipelineStage, String, Long) -> Unit {
    override fun invoke(stage: PipelineStage, action: String, cost: Long) {
        // Only "use_json_cache" counts as a hit; every other action, unknown ones included, is a
        // miss.
        if (action == "use_json_cache") {
            renderer.diffPerfMonitor.recordHit(cost, action)
        } else {
            renderer.diffPerfMonitor.recordMiss(cost, action)
        }
    }
}
