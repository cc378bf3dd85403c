/*
 * Asks the store which of the given permissions are granted to the caller's package and resumes
 * the waiting coroutine with them as a set. The permission set is copied into an ArrayList for the
 * store call, and the list in the reply is turned back into a set.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import health.data.requests.ResponseCallbacks
import java.util.function.Function

class GrantedPermissionsCall<T>(val store: HealthDataStore, val permissions: Set<T>, val continuation: CancellableContinuation<Set<T>>) : (IHealthDataStore) -> Unit {

    override fun invoke(dataStore: IHealthDataStore) = callStore(dataStore)

    companion object {
        // HashSet drops duplicates and order, so a reply of [A, A, B] becomes {A, B}.
        private val toHashSet: (List<*>) -> Set<*> = { list: List<*>? -> HashSet(list) }
    }

    private fun callStore(dataStore: IHealthDataStore) {
        val mapper = Function(toHashSet)
        dataStore.getGrantedPermissions(store.packageName, ArrayList(permissions), ResponseCallbacks.wrap(continuation, mapper))
    }
}
