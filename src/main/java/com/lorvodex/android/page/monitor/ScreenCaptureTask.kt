/*
 * Takes a screenshot of the page that the handler's page callback reports, and posts the bitmap
 * back to the same handler. It reads the page info and can swap the target view for the one
 * returned by checkNodeFinder. It then captures that view or the activity's content layout and
 * times the capture. When detection is disabled it returns without any event; every other early
 * exit reports a reason through onPageEvent. The result is wrapped in a new ScreenshotMessage with
 * the extra, the elapsed cost and the limit, and sent as a Message to the handler.
 */
package com.lorvodex.android.page.monitor

import android.app.Activity
import android.graphics.Bitmap
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import app.screenshot.ScreenshotUtil

internal class ScreenCaptureTask(private val handler: WhitePageHandler, private val params: ScreenshotMessage?) :
    () -> Unit {
    override fun invoke() {
        val screenshotContext = handler.pageCallback.getPageInfo()
        val callback = handler.pageCallback
        // limit falls back to 5000 and count to 1 when params, or its config, is null.
        val limit = params?.limit ?: 5000L
        val count = params?.config?.count ?: 1
        // This check comes before the page info check, so a disabled callback returns silently
        // even when the context is null.
        if (!callback.isDetectEnabled()) return
        if (screenshotContext == null) {
            callback.onPageEvent("ScreenshotContext is null")
            return
        }

        // Either reference may resolve to null, and that decides which capture path runs below.
        val activity = screenshotContext.activityRef?.get() as Activity?
        var view = screenshotContext.viewRef?.get() as View?

        if (screenshotContext.detectEnabled == true) {
            // The finder is only used when detectEnabled is exactly true; null counts as off.
            val transform = screenshotContext.checkNodeFinder
            // Without a view, the transform is applied to the window's content layout
            val transformed = if (transform != null) {
                try {
                    if (view != null) {
                        transform.invoke(view)
                    } else {
                        activity?.window?.decorView?.rootView?.findViewById<FrameLayout>(android.R.id.content)
                            ?.let { transform.invoke(it) }
                    }
                } catch (e: Exception) {
                    // A throwing transform is printed and treated as no result, so the original
                    // view is kept.
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
            // A null result leaves view as it was, so a view-less page whose transform returns
            // null falls through to the activity path.
            if (transformed != null) {
                view = transformed
            }
        }

        val st = SystemClock.elapsedRealtime()
        val bitmap: Bitmap?
        if (view != null) {
            bitmap = ScreenshotUtil.captureScreenshot(screenshotContext.activityRef?.get() as Activity?, view, count)
        } else if (activity != null) {
            val theActivity = activity
            // The activity is captured only when it is not destroyed, not finishing and has window
            // focus; otherwise bitmap is null and "can not capture screen" is reported.
            bitmap = if (!theActivity.isDestroyed && !theActivity.isFinishing && theActivity.hasWindowFocus()) {
                ScreenshotUtil.captureScreenshot(theActivity, theActivity.findViewById(android.R.id.content), count)
            } else {
                null
            }
        } else {
            callback.onPageEvent("view and activity is null")
            return
        }
        if (bitmap == null) {
            callback.onPageEvent("can not capture screen")
            return
        }
        // The cost covers only the capture call and uses elapsedRealtime, so wall-clock changes do
        // not skew it.
        val foreTime = SystemClock.elapsedRealtime() - st
        val budget = limit ?: 5000L
        val msg = ScreenshotMessage().apply {
            // The payload's what value matches the what of the Message sent below.
            what = 2
            timestamp = 0L
            this.bitmap = bitmap
            extra = screenshotContext.extra
            cost = foreTime
            this.limit = budget
        }
        // Message.obtain takes a pooled Message, and sendToTarget queues it on handler, so the
        // result is handled on that handler's thread.
        Message.obtain(handler, 2, msg).sendToTarget()
    }
}
