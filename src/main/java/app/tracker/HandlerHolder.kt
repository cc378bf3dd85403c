/*
 * Creates, on first access, one Handler bound to a started background HandlerThread named
 * TrackerStub. Later accesses reuse that same handler.
 */
package app.tracker

import android.os.Handler
import android.os.HandlerThread

class HandlerHolder {
    companion object {
        val handler: Handler by lazy(
            Factory
        )
    }

    internal object Factory : () -> Handler {
        override fun invoke(): Handler {
            val handlerThread: HandlerThread = HandlerThread("TrackerStub").apply {
                start()
            }
            return Handler(handlerThread.looper)
        }
    }
}
