/*
 * Runs a position-and-view predicate, stores its answer in the shared BooleanRef, then counts down
 * the latch so the waiting thread can read it.
 */
package impression

import android.view.View
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class ResultRunnable(
    val result: Ref.BooleanRef,
    val callback: (Int, View) -> Boolean,
    val position: Int,
    val view: View,
    val latch: CountDownLatch
) : Runnable {
    override fun run() {
        result.element = callback.invoke(position, view)
        latch.countDown()
    }
}
