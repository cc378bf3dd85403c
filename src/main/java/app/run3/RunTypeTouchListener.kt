/*
 * Drives press-and-hold adjustment. ACTION_DOWN clears the change flag and arms the shared
 * debouncer. ACTION_UP or ACTION_CANCEL settles the debouncer and refreshes the adjust button with
 * whether the gesture changed the target.
 */
package app.run3

import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import kotlin.jvm.internal.Ref

/**
 * 长按 < > 重复调整：ACTION_UP 仅当未长按激活时才补一次单击。
 */
class RunTypeTouchListener(
    private val fragment: RunTypeBottomSheetDialogFragment,
    private val action: String,
    private val onTap: RunTypeAdjustAction,
    private val changedFlag: Ref.BooleanRef,
    private val pendingHolder: Ref.ObjectRef<Debouncer>,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            if (!v.isEnabled) {
                // Returning false leaves the press unconsumed, so later events of this gesture do
                // not arrive here.
                false
            } else {
                changedFlag.element = false
                v.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                val repeatDebouncer = pendingHolder.element
                // Arms the delayed task once; a second DOWN while scheduled leaves the running
                // schedule untouched.
                if (!repeatDebouncer.isScheduled) {
                    repeatDebouncer.isScheduled = true
                    repeatDebouncer.hasPendingUpdate = false
                    repeatDebouncer.scheduler.postDelayed(repeatDebouncer.delayMs, repeatDebouncer.resetTask)
                }
                true
            }
        }

        MotionEvent.ACTION_UP -> {
            // A false result from consumePending means no repeat ran, so one single step is
            // applied instead.
            if (!pendingHolder.element.consumePending()) {
                onTap.invoke(1)
            }
            fragment.setupTargetAdjustClickView(action, changedFlag.element)
            changedFlag.element = false
            true
        }

        MotionEvent.ACTION_CANCEL -> {
            pendingHolder.element.consumePending()
            fragment.setupTargetAdjustClickView(action, changedFlag.element)
            changedFlag.element = false
            true
        }

        else -> true
    }
}
