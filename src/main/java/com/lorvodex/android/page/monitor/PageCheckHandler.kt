package com.lorvodex.android.page.monitor

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.log.AppLog

/**
 * Runs the blank-page check on its looper: a captured page (what [MSG_PARSE_PAGE]) goes to
 * [processPage], a view count request (what [MSG_NODE_CHECK]) to [handleCheckMessage].
 */
abstract class PageCheckHandler(looper: Looper) : Handler(looper) {

    abstract fun processPage(message: PageCheckMessage?)

    abstract fun handleCheckMessage(message: PageCheckMessage?)

    override fun handleMessage(msg: Message) {
        try {
            when (msg.what) {
                MSG_PARSE_PAGE -> processPage(msg.obj as? PageCheckMessage)
                MSG_NODE_CHECK -> handleCheckMessage(msg.obj as? PageCheckMessage)
            }
        } catch (e: Exception) {
            AppLog.logError("WhitePageHandler", e)
        }
    }

    companion object {
        const val MSG_PARSE_PAGE = 2
        const val MSG_NODE_CHECK = 3
    }
}
