/*
 * Records one pipeline timing point. The stage and start time always go to the StageTracer. The
 * key goes to the DslPerfMonitor as extra info for use_json_cache, and as a sub-stage otherwise.
 */
package render

import app.monitor.DslPerfMonitor
import app.monitor.PipelineStage
import app.monitor.StageTracer

class ParamWriteAction(
    private val cacheWriter: StageTracer,
    private val jsonCache: DslPerfMonitor,
) : Function3<PipelineStage, String, Long, Unit> {
    override fun invoke(stage: PipelineStage, key: String, startTime: Long) {
        cacheWriter.reportStage(stage, startTime)
        if (key == "use_json_cache") {
            jsonCache.putExtraInfo(startTime, key)
        } else {
            jsonCache.putSubStage(startTime, key)
        }
    }
}
