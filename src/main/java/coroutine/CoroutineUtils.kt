package coroutine

import com.airbnb.mvrx.MavericksViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The shared background scope that app-wide helpers launch on; one failing task doesn't cancel the others. */
object CoroutineUtils {

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The run notification's resume hook; the notification manager sets it, the run screen clears it. */
    @JvmField
    var callback: (() -> Any?)? = null

    /** Runs [block] in the view model's scope, so it is cancelled when the view model is cleared. */
    @JvmStatic
    fun launch(viewModel: MavericksViewModel<*>, block: suspend CoroutineScope.() -> Unit): Job =
        viewModel.viewModelScope.launch(block = block)
}
