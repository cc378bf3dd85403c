package probe

import app.model.response.BaseResponse
import app.model.response.DefaultResponse
import app.model.response.DnsResult
import app.model.response.HttpResult
import app.model.response.PingResult
import app.model.response.TcpResult
import app.model.response.TraceRouteResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import diag.probe.ProbeType

/**
 * The answer to a probe request: start and end times, errno (0 done, 1 no job, 2 offline), the
 * info blocks, the options the analysis adds, and one report per probe (ProbeTask.toJsonString),
 * which the probe runnables add while holding the list's lock.
 */
class ProbeResult {
    var start_ts: Long = 0L
    var end_ts: Long = 0L
    var errno: Int = 0
    var app_info: JsonObject? = null
    var device_info: JsonObject? = null
    var net_info: JsonObject? = null
    var netengine_info: JsonObject? = null
    val options: JsonObject = JsonObject()
    val reports: ArrayList<JsonObject> = ArrayList()

    /**
     * Each report as a SubResponse, its result read as the result type of its probe kind, keyed
     * by name, tag and target.
     */
    fun subResponseMap(): Map<String, SubResponse> {
        val map = LinkedHashMap<String, SubResponse>()
        synchronized(reports) {
            for (report in reports) {
                val name = report.get("name")?.asString ?: ""
                val tag = report.get("tag")?.asString ?: ""
                val target = report.get("target")?.asString ?: ""
                val result = report.getAsJsonObject("result")?.let { Gson().fromJson(it, resultClass(name)) }
                map["$name|$tag|$target"] = SubResponse(name, tag, target, result)
            }
        }
        return map
    }

    private fun resultClass(name: String): Class<out BaseResponse> = when (name) {
        ProbeType.HTTP_PROBE.type -> HttpResult::class.java
        ProbeType.DNS_PROBE.type -> DnsResult::class.java
        ProbeType.TCP_PROBE.type -> TcpResult::class.java
        ProbeType.PING_PROBE.type -> PingResult::class.java
        ProbeType.TRACEROUTE_PROBE.type -> TraceRouteResult::class.java
        else -> DefaultResponse::class.java
    }
}
