/*
 * Builds a SamsungHealthSyncEngine for one user by wiring platform reads, Room storage, remote
 * repositories and progress tracking into a single dependency bundle.
 */
package com.dorbevo.sigma.connect.samsung.sync

import app.account3.AccountManager
import android.content.Context
import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase
import app.metrics.MetricMapper
import app.room.ConnectionRepository
import app.room.UserSyncStore
import app.health.read.SamsungHealthDataSourceImpl
import samsung.health.RemoteSamsungHealthGrantGateway
import samsung.health.SamsungHealthRepository

/**
 * Factory for the sync component graph.
 */
object SyncEngineFactory {

    /**
     * Constructs a complete engine bound to the non-blank [userId].
     */
    fun create(
        context: Context,
        userId: String,
    ): SamsungHealthSyncEngine {
        // Throws IllegalArgumentException for a blank id; the worker turns that into a permanent
        // failure.
        require(!userId.isBlank()) { "userId must not be blank" }
        val applicationContext = context.applicationContext
        // Returns the process-wide singleton, so repeated calls reuse one Room database.
        val database = SamsungHealthSyncDatabase.getDatabase(applicationContext)
        // Only the state store and the progress reporter are bound to userId. currentUserId is a
        // function reference, so the account is read each time it is called. zoneId and gson keep
        // their defaults.
        val dependencies = SamsungHealthSyncDependencies(
            dataSource = SamsungHealthDataSourceImpl(applicationContext),
            payloadMapper = MetricMapper(),
            pendingStore = ConnectionRepository(database.syncDao()),
            remoteDataSource = SamsungHealthRepository(),
            stateStore = UserSyncStore(userId),
            grantGateway = RemoteSamsungHealthGrantGateway(),
            currentUserId = AccountManager::getUserId2,
            syncProgressReporter = SyncProgressTrackerFactory.createEngine(userId),
        )
        return SamsungHealthSyncEngine(dependencies)
    }
}
