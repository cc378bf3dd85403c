package com.dorbevo.sigma.connect.samsung.sync

import android.content.Context
import androidx.work.WorkManager

/**
 * WorkManager controller for Samsung Health.
 *
 * Work names are separated by user id and scope.
 */
class AndroidSamsungHealthWorkController(private val context: Context) : SyncJobScheduler {

    override fun enqueuePeriodic(userId: String, currentZoneId: String?) {
        // Enqueues one request per scope. takeIf leaves currentZoneId null for every scope except
        // RUN.
        SyncScope.values().forEach { scope ->
            SyncWorkRequests.enqueuePeriodicSync(
                context,
                userId,
                scope,
                // Only the run scope receives the zone id; other scopes get null.
                currentZoneId.takeIf { scope == SyncScope.RUN },
            )
        }
    }

    override fun enqueue(userId: String, currentZoneId: String?) {
        SyncScope.values().forEach { scope ->
            SyncWorkRequests.enqueueSync(
                context,
                userId,
                SyncTrigger.AUTHORIZATION,
                scope,
                false,
                // This field carries no time data for non-run scopes.
                currentZoneId.takeIf { scope == SyncScope.RUN },
                0,
            )
        }
    }

    override fun cancel(userId: String) {
        // A blank id throws IllegalArgumentException before any work is cancelled, because both
        // work names are built from it.
        require(!userId.isBlank()) { "userId must not be blank" }
        val workManager = WorkManager.getInstance(context.applicationContext)
        // Cancel both immediate and periodic work for every scope.
        SyncScope.values().forEach { scope ->
            workManager.cancelUniqueWork(SyncWorkRequests.uniqueWorkName(userId, scope))
            // Cancelling a name with no enqueued work does nothing, so both names are cancelled
            // for every scope.
            workManager.cancelUniqueWork(SyncWorkRequests.periodicWorkName(userId, scope))
        }
    }
}
