package clicks

import android.view.View
import app.run.StartRunState
import app.storage.KeyValueStore
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.StartRunActivity

/**
 * The running page's mode button: switches between the instrumentation page (1) and the map (2),
 * keeps the choice under the user's run page key (read back when the next run starts) and shows the
 * other mode's icon.
 */
class ModeClickListener(private val activity: StartRunActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = activity.startRunViewModel
        val state = model.runState.value
        val mode = if (state.pageMode == 1) 2 else 1
        if (model.runPageKey.isNotEmpty()) {
            KeyValueStore.create(model.runPageKey).putInt("_running_instrumentation_page_mode", mode)
        }
        model.pageModeFlow.tryEmit(mode)
        model.runState.value = StartRunState(
            state.pauseBtnVisible, state.stopBtnVisible, state.startBtnVisible,
            if (mode == 1) R.mipmap.icon_instrumentation else R.mipmap.icon_map, mode,
            state.hasStartRun, state.hasPaused, state.autoPaused, state.pauseSource
        )
    }
}
