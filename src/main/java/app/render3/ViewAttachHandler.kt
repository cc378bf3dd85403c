/*
 * Receives the engine-creation result and forwards it to ReactPageController.attachView on the
 * main thread, either inline or by posting a message. The page key, tag, activity and start time
 * captured at construction are passed through unchanged alongside the callback's arguments.
 */
package app.render3

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.config5.ConfigHolder
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs

class ViewAttachHandler(
    private val owner: ReactPageController,
    private val pageKey: String?,
    private val pageTag: String?,
    private val activity: Activity,
    private val startTime: Long
) : (EvviNiaAbs?, Boolean, Boolean, String?) -> Unit {
    override fun invoke(evviNia: EvviNiaAbs?, fromCache: Boolean, withDownload: Boolean, bundleVersion: String?) {
        // The remote switch rn_card_thread_switch defaults to true; turning it off forces the
        // posting path even on the main thread.
        val enabled = ConfigHolder.instance.getValue(
            true, "rn_card_thread_switch", BooleanTypeToken().type
        ) as Boolean
        if (Looper.myLooper() == Looper.getMainLooper() && enabled) {
            ReactPageController.attachView(
                owner,
                bundleVersion,
                evviNia,
                pageKey, pageTag, fromCache, withDownload, activity, startTime
            )
        } else {
            val handler = Handler(Looper.getMainLooper())
            val msg = Message.obtain(handler, Runnable {
                ReactPageController.attachView(
                    owner,
                    bundleVersion,
                    evviNia,
                    pageKey, pageTag, fromCache, withDownload, activity, startTime
                )
            })
            // An asynchronous message is not held back by sync barriers, and posting it at the
            // front of the queue runs it before work that is already queued.
            msg.isAsynchronous = true
            handler.sendMessageAtFrontOfQueue(msg)
        }
    }
}
