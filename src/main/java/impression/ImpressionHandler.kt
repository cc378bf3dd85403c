/*
 * Processes impression messages on the given looper, where msg.what is the adapter position and
 * msg.obj the item view. An optional selector turns each message into an item id, and ids already
 * dispatched go to itemClickListener instead. The visibility filter decides whether the view
 * counts as seen and always runs on the main thread, blocking this thread while it waits. Seen
 * views reach every listener and have their id recorded; unseen ones are re-sent after
 * retryDelayMs.
 */
package impression

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.canvas.support.MainThreadDispatcher

class ImpressionHandler<T>(
    looper: Looper,
    var visibilityFilter: ((Int, View) -> Boolean)?,
    var listeners: CopyOnWriteArrayList<(Int, View) -> Unit>?,
    val retryDelayMs: Long
) : Handler(looper) {

    var itemSelector: ((Int, View) -> T)? = null
    var itemClickListener: ((Int, View, T) -> Unit)? = null

    val seenItems = HashSet<T>()

    override fun handleMessage(msg: Message) {
        val position = msg.what
        val view = msg.obj as View

        // Handle item parsing if needed
        val selector = itemSelector
        val itemId: T?
        if (selector != null) {
            itemId = selector.invoke(position, view)

            // Ignore missing or invalid items
            if (itemId == null || itemId == "invalid_item") {
                return
            }

            if (seenItems.contains(itemId)) {
                itemClickListener?.invoke(position, view, itemId)
                return
            }
        } else {
            itemId = null
        }

        val filter = visibilityFilter
        if (filter == null) {
            dispatch(view, position, itemId)
            return
        }

        val seen: Boolean
        if (MainThreadDispatcher.isMainThread()) {
            seen = filter.invoke(position, view)
        } else {
            // The filter has to run on the main thread; wait for its answer
            val latch = CountDownLatch(1)
            val result = Ref.BooleanRef()
            MainThreadDispatcher.postToMainThread(ResultRunnable(result, filter, position, view, latch))
            // If the filter does not answer within 5 s, result.element stays false and the view is
            // treated as unseen.
            latch.await(5000L, TimeUnit.MILLISECONDS)
            seen = result.element
        }

        if (seen) {
            dispatch(view, position, itemId)
        } else if (retryDelayMs > 0) {
            // A copy is posted because the looper recycles msg after this method returns; with
            // retryDelayMs of zero or less an unseen view is dropped.
            sendMessageDelayed(Message.obtain(msg), retryDelayMs)
        }
    }

    fun dispatch(view: View, position: Int, itemId: T?) {
        listeners?.forEach { it.invoke(position, view) }
        if (itemSelector != null && itemId != null) {
            seenItems.add(itemId)
        }
    }
}
