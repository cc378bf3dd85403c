package com.dorbevo.sigma.connect.samsung.sync

import com.google.gson.Gson
import app.health.api.HealthClient
import java.time.ZoneId
import app.metrics.MetricMapper
import app.room.ConnectionRepository
import app.room.SyncSession
import samsung.health.ConnectionService
import samsung.health.SamsungHealthRepository

/**
 * Immutable dependency bundle for the sync engine.
 *
 * @property syncProgressReporter Business-facing progress port.
 */
data class SamsungHealthSyncDependencies(
    val dataSource: HealthClient,
    val payloadMapper: MetricMapper,
    val pendingStore: ConnectionRepository,
    val remoteDataSource: SamsungHealthRepository,
    val stateStore: SyncSession,
    val grantGateway: ConnectionService,
    val currentUserId: () -> String?,
    val syncProgressReporter: SamsungHealthConnection,
    val zoneId: () -> ZoneId = ZoneId::systemDefault,
    val gson: Gson = Gson(),
)
