package com.lorvodex.android.page.monitor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import flags.FlagCount
import hybrid.whitescreen.WhiteScreenMonitorDelegate

/**
 * Captures one page and checks it for a blank screen on its own thread. The node count (when
 * [nodeCheckConfig] turns it on) runs from [startCapture] until the captured page is parsed.
 */
class CaptureController(
    delegate: WhiteScreenMonitorDelegate,
    private val nodeCheckConfig: WhiteNodeCheckConfig
) {
    val captureThread = CaptureThread(delegate, nodeCheckConfig)

    /**
     * Captures the page after [delayTimeMills] ms, on the main thread when [flagCount] says so
     * (its count is the capture type), else on the capture thread.
     */
    fun startCapture(delayTimeMills: Long, flagCount: FlagCount) {
        val handler = captureThread.handler ?: return
        handler.nodeCheckStatus.reset()
        if (nodeCheckConfig.nodeCheckEnable) {
            val check = NodeCheckMessage(PageCheckHandler.MSG_NODE_CHECK, nodeCheckConfig.nodeCheckInterval)
            handler.sendMessage(Message.obtain(handler, check.what, check))
        }
        val params = ScreenshotMessage().apply { config = flagCount }
        val task = ScreenCaptureTask(handler, params)
        val runner = if (flagCount.enabled) Handler(Looper.getMainLooper()) else handler
        runner.postDelayed({ task() }, delayTimeMills)
    }

    /**
     * The thread the check runs on; [handler] is there once the thread has started.
     */
    class CaptureThread(
        delegate: WhiteScreenMonitorDelegate,
        nodeCheckConfig: WhiteNodeCheckConfig
    ) : HandlerThread("white_page_capture") {
        val handler: WhitePageHandler?

        init {
            start()
            val threadLooper = looper
            handler = if (threadLooper != null) {
                WhitePageHandler(
                    delegate,
                    threadLooper,
                    nodeCheckConfig.nodeCheckMinimumOccursLimit,
                    nodeCheckConfig.nodeCheckMinimumNodeLimit
                )
            } else {
                null
            }
        }
    }
}
