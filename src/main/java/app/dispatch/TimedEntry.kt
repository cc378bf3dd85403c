package app.dispatch

/**
 * An entry stamped with the wall-clock milliseconds at which it was taken (ActionDispatcher 0
 * restamps it).
 */
data class TimedEntry(val timestamp: Long)
