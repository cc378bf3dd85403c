package app.cache2

import com.google.gson.Gson

/**
 * Keys and JSON codec of the "run_type_session" store: per account, the trace id of the current
 * run and, per (account, trace id), that run's RunTypeSessionInfo as JSON.
 */
object RunTypeSessionCodec {
    val gson: Gson = Gson()

    /** Key of the JSON RunTypeSessionInfo saved for one run. */
    fun sessionKey(userId: String?, traceId: String): String = "run_type_session_info_${userId.orEmpty()}_$traceId"

    /** Key of the trace id whose info the account last saved. */
    fun traceKey(userId: String?): String = "run_type_session_trace_${userId.orEmpty()}"
}
