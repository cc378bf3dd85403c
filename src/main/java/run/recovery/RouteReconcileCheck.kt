/*
 * Runs the cold-entry bind reconciler for the current user on the IO dispatcher. The condition
 * holds unless the reconciler reports a blocked result.
 */
package run.recovery

import app.account3.AccountManager
import com.dorbevo.sigma.run.notification.SuspendPredicate
import kotlinx.coroutines.withContext

internal object RouteReconcileCheck : SuspendPredicate {
    override suspend fun awaitCondition(): Boolean {
        val userId = AccountManager.getUserId2()
        val accountSnapshot = withContext(
            kotlinx.coroutines.Dispatchers.IO,
        ) { ColdEntryBindReconciler(userId).invoke() }
        // Any result other than EvidenceBlocked.INSTANCE counts as met.
        return accountSnapshot != EvidenceResult.EvidenceBlocked.INSTANCE
    }
}
