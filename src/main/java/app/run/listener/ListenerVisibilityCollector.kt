/*
 * Keeps the running controls in step with the view model's run state. run collects runState with
 * an emitter. For a started run, the emitter shows the control panel, sets each button's
 * visibility and the mode icon, and hides the placeholder. Otherwise it hides the panel and shows
 * the placeholder. run suspends for as long as the flow keeps emitting, so the calling coroutine
 * decides how long the views are driven.
 */
package app.run.listener

import android.view.View
import app.run.StartRunState
import com.dorbevo.sigma.run.activity.StartRunActivity
import kotlinx.coroutines.flow.FlowCollector

class ListenerVisibilityCollector(private val activity: StartRunActivity) {
    suspend fun run() {
        activity.startRunViewModel.runState.collect(ListenerVisibilityEmitter(activity))
    }

    class ListenerVisibilityEmitter(private val activity: StartRunActivity) : FlowCollector<StartRunState> {
        override suspend fun emit(value: StartRunState) {
            if (value.hasStartRun) {
                activity.viewBinding.icRunningOperation.root.visibility = View.VISIBLE
                // Hidden buttons use INVISIBLE rather than GONE, so they keep their layout space
                // and the remaining buttons do not shift.
                activity.viewBinding.icRunningOperation.ivPause.visibility = if (value.pauseBtnVisible) View.VISIBLE else View.INVISIBLE
                activity.viewBinding.icRunningOperation.pbStop.visibility = if (value.stopBtnVisible) View.VISIBLE else View.INVISIBLE
                activity.viewBinding.icRunningOperation.ivStart.visibility = if (value.startBtnVisible) View.VISIBLE else View.INVISIBLE
                activity.viewBinding.icRunningOperation.ivChangeMode.setImageResource(value.modeRes)
                activity.viewBinding.placeholder.visibility = View.INVISIBLE
            } else {
                // 隐藏播放控件，显示占位图
                activity.viewBinding.icRunningOperation.root.visibility = View.INVISIBLE
                activity.viewBinding.placeholder.visibility = View.VISIBLE
            }
        }
    }
}
