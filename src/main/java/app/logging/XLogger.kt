/*
 * Writes to Android logcat through one shared, mutable LogEntry per XLogger: callers set its
 * level, message, tag, prefix and throwable, then flush formats and emits it. The single XLogger
 * comes from a lazy built with XLoggerFactory and is reached through instance or
 * XLoggerHolder.getInstance(). Both log paths lock the entry while filling and flushing it. Values
 * left by one call stay for the next unless overwritten.
 */
package app.logging

import android.os.Handler
import android.os.Looper
import android.util.Log

class XLogger {

    object XLoggerHolder {
        fun getInstance() = lazyInstance.value
    }

    val logEntry = LogEntry()

    val handler = Handler(Looper.getMainLooper())

    /** Fills the shared entry through block and writes it. */
    fun log(block: LogEntry.() -> Unit) {
        synchronized(logEntry) {
            logEntry.apply(block).flush()
        }
    }

    companion object {
        private val lazyInstance = lazy(XLoggerFactory)

        @JvmStatic
        val instance: XLogger
            get() = XLoggerHolder.getInstance()

        /**
         * Level, the "SPI" prefix and throwable are set on every call, but message only when msg
         * is non-null, so a call without msg repeats the previous message; tag is never changed
         * here.
         */
        fun log(logLevel: LogLevel, msg: String? = null, throwable: Throwable? = null) {
            val logEntry = XLoggerHolder.getInstance().logEntry
            synchronized(logEntry) {
                logEntry.apply {
                    this.level = logLevel
                    this.prefix = "SPI"
                    msg?.let {
                        this.message = it
                    }
                    this.throwable = throwable
                }.flush()
            }
        }
    }

    open class BaseLogEntry

    class LogEntry : BaseLogEntry() {

        var level = LogLevel.DEBUG

        var message: String? = null

        private val defaultTag = "XCOMPONENT"

        /** The logcat tag; the default one when null. */
        var tag: String? = null

        var prefix: String? = null

        var throwable: Throwable? = null

        fun flush() {
            var thMsg = ""
            var text = message
            prefix?.let {
                // flush prefixes the written text, for example "hi" becomes "[SPI] : hi".
                text = "[$prefix] : $message"
            }
            throwable?.let {
                thMsg = "\n[THROWABLE_MSG] : ${throwable?.message}"
            }
            // The throwable text comes first: prefix SPI, message "hi" and a throwable with
            // message "boom" give "\n[THROWABLE_MSG] : boom[SPI] : hi"; a null message with no
            // prefix writes "null".
            val msg = thMsg + text

            // Only ERROR passes the throwable object on.
            when(level) {
                LogLevel.DEBUG -> {
                    Log.d(tag ?: defaultTag, msg)
                }
                LogLevel.INFO -> {
                    Log.i(tag ?: defaultTag, msg)
                }
                LogLevel.WARN -> {
                    Log.w(tag ?: defaultTag, msg)
                }
                LogLevel.ERROR -> {
                    Log.e(tag ?: defaultTag, msg, throwable)
                }
            }
        }
    }
}
