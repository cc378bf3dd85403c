package app.metrics

/** Timing and result of the latest SSR request, shared by the preloader and its readers. */
object SsrMetrics {
    /** When the SSR request ended (System.currentTimeMillis()), or -1 while none has ended. */
    @JvmStatic
    @Volatile
    var requestEndTime: Long = -1L

    /** Code of the SSR response; 0 while there is none. */
    @JvmStatic
    @Volatile
    var errorCode: Int = 0
}
