/*
 * Routes debug, info, warn and error messages to a pluggable Logger and builds the message text
 * lazily from a lambda. Each level method wraps the logger call in a try/catch that prints and
 * swallows any failure. It then hands that wrapper to dispatch, which queues it on
 * MainThreadDispatcher's background executor when enabled is true and otherwise runs it on the
 * caller's thread. Tags get a "dsl_log: " prefix, and error tags also get "dsl_error: ". The
 * default AndroidLogger posts each call to the background executor again and appends the
 * throwable's stack trace to the text.
 */
package app.canvas.support

import android.util.Log
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import java.io.PrintWriter
import java.io.StringWriter

/**
 * DSL 日志工具，支持多级日志记录
 * 
 * - 统一管理 debug、warn、error、info 四个日志级别
 * - 支持自定义日志输出处理器
 */
object DslLogger {
    // 为 true 时日志在后台线程输出，否则在当前线程直接输出
    @JvmField
    var enabled: Boolean = true
    
    // 日志输出处理器，实际打印在外部接入（如 Android Log）
    // 支持 debug、warn、error、info 四个级别的日志输出
    var logger: Logger = AndroidLogger()
    
    /**
     * Debug 日志打印（惰性求值）
     * @param tag 日志标签
     * @param throwable 可选的异常信息，如果有会打印堆栈
     * @param block 消息构建块，传递时不执行
     */
    fun debug(tag: String, throwable: Throwable? = null, block: () -> Any?) {
        // The wrapped block may run later on another thread, so block() is evaluated there, and
        // any exception from it or from the logger is printed there instead of reaching the
        // caller.
        dispatch {
            try {
                // Calling toString on a null result gives "null", so a block that returns null
                // still logs a line.
                logger.debug("dsl_log: $tag", throwable) { block().toString() }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Error 日志打印（惰性求值）
     * @param tag 日志标签
     * @param throwable 可选的异常信息，如果有会打印堆栈
     * @param block 消息构建块，传递时不执行
     */
    fun error(tag: String, throwable: Throwable? = null, block: () -> Any?) {
        dispatch {
            try {
                // Error tags carry an extra marker, so the tag "load" becomes "dsl_log: dsl_error:
                // load".
                logger.error("dsl_log: dsl_error: $tag", throwable) { block().toString() }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Info 日志打印（惰性求值）
     * @param tag 日志标签
     * @param throwable 可选的异常信息，如果有会打印堆栈
     * @param block 消息构建块，传递时不执行
     */
    fun info(tag: String, throwable: Throwable? = null, block: () -> Any?) {
        dispatch {
            try {
                logger.info("dsl_log: $tag", throwable) { block().toString() }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * 根据开关决定在后台线程执行还是直接执行
     */
    fun dispatch(block: () -> Unit) {
        // enabled is read on every call, so changing it affects only later messages, and tasks
        // already queued still run in the background.
        if (enabled) {
            MainThreadDispatcher.runInBackground(block)
        } else {
            block()
        }
    }
    
    /**
     * Warn 日志打印（惰性求值）
     */
    fun warn(tag: String, throwable: Throwable? = null, block: () -> Any?) {
        // Unlike the other levels, warn passes dispatch a DslWarnTask, which is itself a () ->
        // Unit with the same prefix and catch behaviour.
        dispatch(DslWarnTask(tag, throwable, block))
    }

    /**
     * One log line as a task, so that a caller can run it in place or hand it to the background
     * executor (see dispatch). The message is built only when the task runs.
     */
    class DslErrorTask(private val tag: String, private val throwable: Throwable? = null, private val message: () -> Any?) : () -> Unit {
        override fun invoke() {
            try {
                logger.error("dsl_log: dsl_error: $tag", throwable) { message().toString() }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same shape as DslErrorTask, but it logs at info level with only the "dsl_log: " prefix.
     */
    class DslInfoTask(private val tag: String, private val throwable: Throwable? = null, private val message: () -> Any?) : () -> Unit {
        override fun invoke() {
            try {
                logger.info("dsl_log: $tag", throwable) { message().toString() }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Debug counterpart of DslInfoTask, with the same prefix and the same catch-and-print
     * handling.
     */
    class DslDebugTask(private val tag: String, private val throwable: Throwable? = null, private val message: () -> Any?) : () -> Unit {
        override fun invoke() {
            try {
                logger.debug("dsl_log: $tag", throwable) { message().toString() }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * DslLogger 扩展接口
     */
    interface Logger {
        /**
         * Implementations receive the tag with its prefix already added and a block that yields a
         * String, and they decide when and on which thread to call that block.
         */
        fun debug(tag: String, throwable: Throwable? = null, block: () -> String)
        fun warn(tag: String, throwable: Throwable? = null, block: () -> String)
        fun info(tag: String, throwable: Throwable? = null, block: () -> String)
        fun error(tag: String, throwable: Throwable? = null, block: () -> String)
    }
    
    /**
     * 默认的 Android 日志输出实现
     */
    class AndroidLogger : Logger {
        /**
         * The call is posted to the background executor, so both Log.d and the evaluation of the
         * block inside formatMessage happen there, not on the thread that called debug.
         */
        override fun debug(tag: String, throwable: Throwable?, block: () -> String) {
            MainThreadDispatcher.runInBackground {
                Log.d(tag, formatMessage(throwable, block))
            }
        }
        
        override fun warn(tag: String, throwable: Throwable?, block: () -> String) {
            MainThreadDispatcher.runInBackground {
                // warn and error go to ComparisonHelper, while debug and info use
                // android.util.Log.
                ComparisonHelper.warn(tag, formatMessage(throwable, block))
            }
        }
        
        override fun info(tag: String, throwable: Throwable?, block: () -> String) {
            MainThreadDispatcher.runInBackground {
                Log.i(tag, formatMessage(throwable, block))
            }
        }
        
        override fun error(tag: String, throwable: Throwable?, block: () -> String) {
            MainThreadDispatcher.runInBackground {
                ComparisonHelper.error(tag, formatMessage(throwable, block))
            }
        }
        
        /**
         * 格式化消息，如果 throwable 不为 null，在消息后面打印堆栈
         */
        private fun formatMessage(throwable: Throwable?, block: () -> String): String {
            // For example, message "x" with an exception gives "x", then a newline, then the full
            // stack trace as printStackTrace writes it.
            val message = block()
            return if (throwable != null) {
                // 256 is only the starting buffer size, and the writer grows to fit longer traces.
                val sw = StringWriter(256)
                val pw = PrintWriter(sw, false)
                throwable.printStackTrace(pw)
                // The PrintWriter was created without autoflush, so it is flushed before sw is
                // read to make sure the whole trace is in the buffer.
                pw.flush()
                "$message\n${sw.toString()}"
            } else {
                message
            }
        }
    }
}
