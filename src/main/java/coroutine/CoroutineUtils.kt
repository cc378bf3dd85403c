package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The shared background scope that app-wide helpers launch on; one failing task doesn't cancel the others. */
object CoroutineUtils {

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The run notification's resume hook; the notification manager sets it, the run screen clears it. */
    @JvmField
    var callback: (() -> Any?)? = null
}
