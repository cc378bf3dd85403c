package com.sellafen.slytherin.biz_common.fragment.collection

import android.util.Log

/**
 * Shared helpers that the project's files call by this name. Only the members the built files
 * call are here.
 */
object ComparisonHelper {

    /**
     * Writes a debug line under the given tag.
     */
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /** Debug line, as [log]. */
    @JvmStatic
    fun logMessage(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    /** Verbose line, with the throwable's stack trace when one is given. */
    @JvmStatic
    @JvmOverloads
    fun v(tag: String, msg: String?, tr: Throwable? = null) {
        Log.v(tag, msg.toString(), tr)
    }

    /** Info line. */
    @JvmStatic
    fun info(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    /** Info line, as [info]. */
    @JvmStatic
    fun logInfo(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    /** Warning line. */
    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String?, tr: Throwable? = null) {
        Log.w(tag, msg.toString(), tr)
    }

    /** Warning line, as [w]. */
    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, msg: String?, tr: Throwable? = null) {
        Log.w(tag, msg.toString(), tr)
    }

    /** Warning line, as [w]. */
    @JvmStatic
    @JvmOverloads
    fun logWarn(tag: String, msg: String?, tr: Throwable? = null) {
        Log.w(tag, msg.toString(), tr)
    }

    /** Warning line, as [w]. */
    @JvmStatic
    @JvmOverloads
    fun logWarning(tag: String, msg: String?, tr: Throwable? = null) {
        Log.w(tag, msg.toString(), tr)
    }

    /** Error line, with the throwable's stack trace when one is given. */
    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, tr: Throwable? = null) {
        Log.e(tag, msg.toString(), tr)
    }

    /** Error line, as [e]. */
    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, tr: Throwable? = null) {
        Log.e(tag, msg.toString(), tr)
    }

    /** Error line, as [e]. */
    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, msg: String?, tr: Throwable? = null) {
        Log.e(tag, msg.toString(), tr)
    }

    /** Error line for a caught throwable: its message and stack trace. */
    @JvmStatic
    fun logException(tag: String, tr: Throwable) {
        Log.e(tag, tr.message.toString(), tr)
    }

    /** Error line for a failed task, with the throwable's stack trace. */
    @JvmStatic
    @JvmOverloads
    fun reportError(tag: String, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message.toString(), throwable)
    }
}
