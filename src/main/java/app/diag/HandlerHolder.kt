/*
 * Lazily creates one shared Handler on workerThread's looper at the first read of handler, so
 * workerThread must be set before then.
 */
package app.diag

import android.os.Handler
import android.os.HandlerThread

internal object HandlerHolder {
    private val _handler = lazy(HandlerFactory)
    @JvmField
    @Volatile
    var workerThread: HandlerThread? = null
    val handler by _handler

    object HandlerFactory : () -> Handler {
        override fun invoke(): Handler {
            val thread = workerThread
            return Handler(thread!!.looper)
        }
    }
}
