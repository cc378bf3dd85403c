// Stands in for the xhs share SDK's entry point (the xhssharesdk library, not served). The target app
// can't run here: registerApp keeps the values it is given, and shareNote reports the target app as
// missing (through the registered callback) unless it is installed on the device, in which case it
// hands the note's text to it with a plain send intent.
package com.lorvodex.xhssharesdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.lorvodex.xhssharesdk.XhsShareSdkTools
import com.lorvodex.xhssharesdk.callback.XhsShareCallback
import com.lorvodex.xhssharesdk.model.config.XhsShareGlobalConfig
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote

object XhsShareSdk {
    /** Error code of a share whose target app is not installed. */
    const val ERROR_APP_NOT_INSTALLED = -1

    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    var appKey: String? = null
        private set

    @JvmStatic
    var config: XhsShareGlobalConfig? = null
        private set

    @JvmStatic
    var callback: XhsShareCallback? = null
        private set

    @JvmStatic
    fun registerApp(context: Context, appKey: String?, config: XhsShareGlobalConfig?, callback: XhsShareCallback?) {
        this.context = context.applicationContext ?: context
        this.appKey = appKey
        this.config = config
        this.callback = callback
    }

    /** Starts one share of [note]; returns its session id. */
    @JvmStatic
    fun shareNote(activity: Activity, note: XhsNote): String {
        val sessionId = XhsShareSdkTools.generateSessionId(note)
        if (!XhsShareSdkTools.isXhsInstalled(activity)) {
            callback?.onError2(sessionId, ERROR_APP_NOT_INSTALLED, ERROR_APP_NOT_INSTALLED, "target app is not installed", null)
            return sessionId
        }
        val text = listOfNotNull(note.title, note.content).joinToString("\n")
        activity.startActivity(
            Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.lorvodex.xhs").putExtra(Intent.EXTRA_TEXT, text)
        )
        callback?.onSuccess(sessionId)
        return sessionId
    }

    /** Logs an SDK error when the registered config enables logging. */
    @JvmStatic
    fun c(tag: String?, msg: String?, error: Throwable?) {
        if (config?.enableLog == true) Log.e(tag, msg, error)
    }
}
