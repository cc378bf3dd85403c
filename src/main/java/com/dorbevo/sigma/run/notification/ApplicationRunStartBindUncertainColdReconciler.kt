/*
 * Awaits the installed bridge predicate, or returns true when no bridge is set.
 */
package com.dorbevo.sigma.run.notification

object ApplicationRunStartBindUncertainColdReconciler {
    @Volatile
    var bridge: SuspendPredicate? = null

    suspend fun reconcileIfInstalled(): Boolean {
        return bridge?.awaitCondition() ?: true
    }
}
