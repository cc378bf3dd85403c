package threadpool

/**
 * How short of memory the app is, from the system's trim-memory signals, least pressure first: a
 * level at or above WARNING asks for a GC, COMPLETE for ending the process.
 */
enum class WaterLevel {
    WATER_LEVEL_UNKNOWN,
    WATER_LEVEL_NORMAL,
    WATER_LEVEL_WARNING,
    WATER_LEVEL_CRITICAL,
    WATER_LEVEL_COMPLETE
}
