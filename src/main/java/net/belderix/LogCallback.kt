package net.belderix

/** Receives the network diagnosis log, one piece of text at a time (possibly off the main thread). */
interface LogCallback {
    fun onLog(message: String?)
}
