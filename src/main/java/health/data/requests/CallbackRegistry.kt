package health.data.requests

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation

/**
 * Keeps the listeners of the store's write calls under the ids their callbacks carry. The callbacks report to
 * [handler] (what = id, obj = the error or null); the listener under that id is then removed and resumed.
 */
class CallbackRegistry private constructor() {
    val callbacks = HashMap<Int, CancellableContinuation<Unit>>()
    var nextId = 0

    val handler = Handler(Looper.getMainLooper()) { message ->
        val listener = synchronized(CallbackRegistry::class.java) { callbacks.remove(message.what) }
        val error = message.obj as Throwable?
        if (listener != null && listener.isActive) {
            listener.resumeWith(if (error == null) Result.success(Unit) else Result.failure(error))
        }
        true
    }

    companion object {
        val instance = CallbackRegistry()
    }
}
