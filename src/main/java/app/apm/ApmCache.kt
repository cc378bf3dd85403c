package app.apm

/**
 * Values the APM reports compute once per process and then reuse. cachedProcessName stays null
 * until the first caller fills it.
 */
object ApmCache {
    @Volatile
    var cachedProcessName: String? = null
}
