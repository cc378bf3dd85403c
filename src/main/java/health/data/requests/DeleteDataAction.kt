/*
 * Sends a delete request to the health data store with a callback tied to a suspended coroutine.
 * The continuation is filed in the shared CallbackRegistry under a fresh id. That id and the
 * registry's handler form the CompletableCallback passed to deleteData along with the client's
 * package name.
 */
package health.data.requests

import com.samsung.android.sdk.health.data.HealthDataStore
import com.samsung.android.sdk.health.data.IHealthDataStore
import com.samsung.android.sdk.health.data.internal.CompletableCallback
import com.samsung.android.sdk.health.data.request.DeleteDataRequest
import kotlinx.coroutines.CancellableContinuation

class DeleteDataAction(
    val client: HealthDataStore,
    val request: DeleteDataRequest,
    val resultListener: CancellableContinuation<Unit>,
) : Function1<IHealthDataStore, Unit> {
    override fun invoke(store: IHealthDataStore) {
        val packageName = client.packageName
        val callbackId: CompletableCallback
        // Registers the listener under the next callback id
        synchronized(CallbackRegistry::class.java) {
            val registry = CallbackRegistry.instance
            val listener = this.resultListener
            // The class lock makes storing and advancing nextId atomic, so concurrent actions get
            // distinct ids.
            registry.callbacks[registry.nextId] = listener
            var callbackId2 = registry.nextId
            registry.nextId = callbackId2 + 1
            callbackId = CompletableCallback(callbackId2, registry.handler)
        }
        store.deleteData(packageName, this.request, callbackId)
    }
}
