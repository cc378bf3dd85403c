package fittrace

/** The trace id of the run being recorded; set when a recorded session is bound to its trail. */
object FitTraceHolder {
    @Volatile
    var traceId: String? = null
}
