// Stands in for the prefetch SDK's start-up tasks (not served): the scope they run in, and the config
// and resource prefetch tasks, which log their run (nothing in the tree says what they fetch).
package prefetch

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.Continuation

object PrefetchScope {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

class PrefetchConfigTask(val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("Prefetch", "prefetch config")
    }
}

class PrefetchResourceTask(val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("Prefetch", "prefetch resources")
    }
}
