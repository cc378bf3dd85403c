package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The shared background scope that app-wide helpers launch on; one failing task doesn't cancel the others. */
object CoroutineUtils {

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
