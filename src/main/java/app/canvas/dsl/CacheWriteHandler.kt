package app.canvas.dsl

import app.monitor.PipelineStage
import com.lorvodex.android.sellavel.internal.DslRendererImpl

class CacheWriteHandler(val renderer: DslRendererImpl) :
    (PipelineStage, String, Long) -> Unit {
    override fun invoke(stage: PipelineStage, action: String, cost: Long) {
        // "use_json_cache" is a flag kept with the extra info; every other action, unknown ones
        // included, is a sub-stage cost.
        if (action == "use_json_cache") {
            renderer.diffPerfMonitor.putExtraInfo(cost, action)
        } else {
            renderer.diffPerfMonitor.putSubStage(cost, action)
        }
    }
}
