package app.logging

import android.os.Handler
import android.os.Looper
import android.util.Log

class XLogger {

    object XLoggerHolder {
        fun getInstance() = lazyInstance.value
    }

    /**
     * A single entry is reused by every log call. Each call overwrites its fields before flush.
     */
    private val logEntry = LogEntry()

    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private val lazyInstance = lazy(XLoggerFactory)

        fun log(logLevel: LogLevel, msg: String? = null, throwable: Throwable? = null) {
            XLoggerHolder.getInstance().logEntry.apply {
                this.level = logLevel
                this.prefix = "SPI"
                // A null msg leaves message as the previous flush left it.
                msg?.let {
                    this.message = it
                }
                this.throwable = throwable
            }.flush()
        }
    }

    open class BaseLogEntry

    private class LogEntry : BaseLogEntry() {

        var level = LogLevel.DEBUG

        var message: String? = null

        private val defaultTag = "XCOMPONENT"

        var prefix: String? = null

        var throwable: Throwable? = null

        fun flush() {
            var thMsg = ""
            prefix?.let {
                // flush rewrites message in place, for example "hi" becomes "[SPI] : hi".
                this.message = "[$prefix] : $message"
            }
            throwable?.let {
                thMsg = "\n[THROWABLE_MSG] : ${throwable?.message}"
            }
            // The throwable text comes first and starts with a newline, giving "\n[THROWABLE_MSG]
            // : boom[SPI] : hi".
            val msg = thMsg + message

            // Only ERROR passes the throwable object on.
            when(level) {
                LogLevel.DEBUG -> {
                    Log.d(defaultTag, msg)
                }
                LogLevel.INFO -> {
                    Log.i(defaultTag, msg)
                }
                LogLevel.WARN -> {
                    Log.w(defaultTag, msg)
                }
                LogLevel.ERROR -> {
                    Log.e(defaultTag, msg, throwable)
                }
            }
        }
    }
}
