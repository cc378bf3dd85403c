/*
 * Wraps one of two deferred jobs in a Runnable, and kind picks which one runs. Kind 0 marks a
 * shared surface flag as ready and passes the playback state to PieceFragment.tryStartPlayback.
 * Every other kind forwards its arguments to TaskLauncher.launch.
 */
package app.fragment

import android.app.Activity
import app.log.AppLog
import callback.TaskCallback
import com.sellafen.slytherin.biz_common.databinding.FragmentPieceBinding
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import config.TaskConfig
import kotlin.jvm.internal.Ref
import task.TaskHost
import task.TaskLauncher

class DeferredAction(
    private val firstArg: Any,
    private val secondArg: Any,
    private val thirdArg: Any,
    private val fourthArg: Any,
    private val fifthArg: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // kind 决定参数的含义
        when (kind) {
            // The arguments are cast only here, so any argument of the wrong type or in the wrong
            // order fails at run time with ClassCastException.
            0 -> {
                val delayPassed = firstArg as Ref.BooleanRef
                val surfaceReady = secondArg as Ref.BooleanRef
                val fragment = thirdArg as PieceFragment
                val videoPath = fourthArg as String
                val binding = fifthArg as FragmentPieceBinding

                AppLog.logInfo("PieceFragment", "surface ready, delayPassed=${delayPassed.element}")
                // This is set before the call so tryStartPlayback receives the flag already true.
                // The BooleanRef is shared, so other holders see the change.
                surfaceReady.element = true
                PieceFragment.tryStartPlayback(binding, fragment, videoPath, surfaceReady, delayPassed)
            }
            else -> {
                val host = firstArg as TaskHost
                val activity = secondArg as Activity
                val items = thirdArg as List<*>
                val config = fourthArg as TaskConfig
                val callback = fifthArg as TaskCallback
                TaskLauncher.launch(activity, items, config, callback, host)
            }
        }
    }
}
