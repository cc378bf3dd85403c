package app.reporting

import app.canvas.support.DslLogger

/** Sends a DSL runtime error message to the log, under a short title. */
object MsgProducer {

    fun logError(message: String, title: String) {
        DslLogger.error(title) { message }
    }
}
