package analysis

import com.google.gson.JsonObject
import probe.SubResponse

/**
 * The request's "auto_analysis_ctrl" option. Once every probe has answered, analysis sums up the
 * sub-responses (how many probes ran and how many came back ok) for the result's options.
 */
class AutoAnalysisCtrl {

    fun analysis(subResponses: Map<String, SubResponse>): JsonObject? {
        if (subResponses.isEmpty()) return null
        val json = JsonObject()
        json.addProperty("total", subResponses.size)
        json.addProperty("ok", subResponses.values.count { it.result?.isOk() == true })
        return json
    }
}
