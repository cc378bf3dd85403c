package app.perf

/** When the SSR render sequence last finished (System.currentTimeMillis()), or -1 while it runs. */
object DataCollector {
    @JvmField
    @Volatile
    var renderEndTime: Long = -1L
}
