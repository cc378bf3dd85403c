/*
 * Runs an action on the Android main thread through one shared main-looper handler.
 */
package app.utils

import android.os.Handler
import android.os.Looper

object MainThread {
    val MAIN_HANDLER = Handler(Looper.getMainLooper());

    fun runOnMainThread(action: () -> Unit) {
        val task = Runnable { action() }
        val myLooper = Looper.myLooper()
        val mainLooper = Looper.getMainLooper()
        // On the main thread the action runs before this call returns; from any other thread it
        // runs later, after the call returns.
        if (mainLooper === myLooper) {
            task.run()
        } else {
            MAIN_HANDLER.post(task)
        }
    }
}
