/*
 * Asks the store to grant a set of permissions to the caller's package and resumes the waiting
 * coroutine with the granted ones as a set. callStore copies the set into an ArrayList and wraps
 * the continuation with a mapper that turns the list in the reply back into a set. If the store
 * call also returns an Intent, tryStartForResult launches it from the given activity. If that
 * launch fails, the continuation is resumed with an InvalidRequestException instead.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation
import android.app.Activity
import android.content.Intent
import com.samsung.android.sdk.health.data.error.InvalidRequestException
import health.data.requests.ResponseCallbacks
import java.util.function.Function
import kotlin.coroutines.resumeWithException

class RequestPermissionsCall<T>(val store: HealthDataStore, val permissions: Set<T>, val continuation: CancellableContinuation<Set<T>>
                                , val activity: Activity) : (IHealthDataStore) -> Unit {

    override fun invoke(dataStore: IHealthDataStore) = callStore(dataStore)

    companion object {
        // HashSet drops duplicates, so a reply of [A, A, B] becomes {A, B}.
        private val toHashSet: (List<*>) -> Set<*> = { list: List<*>? -> HashSet(list) }
    }

    private fun callStore(dataStore: IHealthDataStore) {
        val mapper = Function(toHashSet)
        val packageName = store.packageName
        // The store hands back an Intent when the user still has to grant permissions
        dataStore.requestPermissions(packageName, ArrayList(permissions), ResponseCallbacks.wrap(continuation, mapper))?.let { intent ->
            tryStartForResult(activity, intent)
        }
    }

    private fun tryStartForResult(activity: Activity?, intent: Intent) {
        // validateActivity runs before the activity is dereferenced. The activity!! and the
        // startActivity call sit inside the same try, so a null activity or a failed launch
        // reaches the catch.
        try {
            validateActivity(activity)
            activity!!.startActivity(intent)
        } catch (e: Exception) {
            // Every exception here maps to the same error code and message, and the original
            // exception is not passed on.
            continuation.resumeWithException(InvalidRequestException(1001, "Invalid instance of Activity"))
        }
    }
}
