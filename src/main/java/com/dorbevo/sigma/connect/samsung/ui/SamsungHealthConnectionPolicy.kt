/*
 * Keeps a user's local health-data connection state in step with grant binding. authorize binds
 * the requested scopes and records them through applyScopeTransition. It then marks the session
 * BOUND or FAILED and schedules or cancels sync work. confirmUnbind tears down local sync first
 * and only then reports the unbind remotely. The reconcile methods compare the local session with
 * remote facts and fall back to confirmUnbind when the session is not BOUND or holds a scope that
 * is no longer granted. Sessions and clients come from provider functions invoked on each use, and
 * Factory wires the concrete implementations.
 */
package com.dorbevo.sigma.connect.samsung.ui

import android.content.Context
import samsung.health.BindStatus
import samsung.health.ConnectionService
import samsung.health.RemoteSamsungHealthGrantGateway
import samsung.health.SamsungGrantBindOutcome
import samsung.health.SamsungHealthGrantRequest
import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase
import com.dorbevo.sigma.connect.samsung.sync.AndroidSamsungHealthWorkController
import com.dorbevo.sigma.connect.samsung.sync.SamsungHealthConnection
import com.dorbevo.sigma.connect.samsung.sync.SyncProgressTrackerFactory
import com.dorbevo.sigma.connect.samsung.sync.SyncJobScheduler
import connect.samsung.auth.ConnectionResult
import app.health.api.DataCategory
import app.health.api.HealthClient
import app.health.api.Permission as Permission2
import app.log.AppLog
import app.room.ConnectionRepository
import app.room.ConnectionState
import app.room.SyncSession
import app.room.UserSyncStore
import java.util.concurrent.CancellationException

class SamsungHealthConnectionPolicy(
    private val sessionProvider: (String) -> SyncSession,
    private val repository: ConnectionRepository,
    private val syncScheduler: SyncJobScheduler,
    private val connectionService: ConnectionService,
    private val clientProvider: (String) -> SamsungHealthConnection,
) {
    /**
     * 应用授权范围变更，区分新增与移除。
     *
     * 移除已授权范围时清空 pending 事件；
     * 新增 EXERCISE 范围时重置运动数据游标；新增健康范围时重置健康数据游标。
     */
    suspend fun applyScopeTransition(
        userId: String,
        session: SyncSession,
        requestedScopes: Set<String>,
    ) {
        // The old scopes must be read before setScopes at the end, since both differences below
        // are computed against them.
        val previousScopes = session.scopes()
        // Example: previous {EXERCISE, SLEEP} and requested {SLEEP, HEART_RATE} give added
        // {HEART_RATE} and removed {EXERCISE}, so the pending queue is cleared and the health
        // cursor is reset.
        val addedScopes = requestedScopes - previousScopes
        val removedScopes = previousScopes - requestedScopes

        if (removedScopes.isNotEmpty()) {
            AppLog.logInfo(TAG, "applyScopeTransition: scope removed=$removedScopes, clear pending queue, userId=$userId")
            repository.clearPending(userId)
            session.clearPending()
        }
        if (addedScopes.contains("EXERCISE")) {
            AppLog.logInfo(TAG, "applyScopeTransition: EXERCISE scope added, reset run cursor, userId=$userId")
            session.resetRunCursor()
        }
        // healthScopes holds enum names, so it matches the upper-case scope strings directly.
        if (addedScopes.any { it in healthScopes }) {
            AppLog.logInfo(TAG, "applyScopeTransition: health scope added, reset health cursor, userId=$userId")
            session.resetHealthCursor()
        }
        session.setScopes(requestedScopes)
    }

    /**
     * 发起授权绑定，根据绑定结果设置会话状态并调度同步。
     *
     * 流程：校验参数 → 规范化 scope 大写 → bind → applyScopeTransition →
     * 写入 BOUND/FAILED 状态与启用标志 → 绑定成功时：含 EXERCISE 且无错误则读取同步游标，
     * 不含 EXERCISE 则 disconnect → 调度 periodic + one-time sync；绑定失败时清理客户端与同步任务。
     */
    suspend fun authorize(
        userId: String,
        request: SamsungHealthGrantRequest,
    ): SamsungGrantBindOutcome {
        require(userId.isBlank() == false) { "userId must not be blank" }
        require(request.grantedScopes.isNotEmpty()) { "grantedScopes must not be empty" }
        AppLog.logInfo(TAG, "authorize: userId=$userId, requestedScopes=${request.grantedScopes}")
        // Upper-casing into a linked set folds "sleep" and "SLEEP" into one entry and keeps the
        // request order.
        val requestedScopes = request.grantedScopes.mapTo(linkedSetOf()) { it.uppercase() }
        val outcome = connectionService.bind(userId, request)
        val connected = outcome.result == BindStatus.BOUND
        AppLog.logInfo(TAG, "authorize: bind result=${outcome.result}, userId=$userId")
        val session = sessionProvider(userId)
        // The scope transition runs before the bind result is checked, so the requested scopes are
        // stored on failure too.
        applyScopeTransition(userId, session, requestedScopes)
        session.setStatus(if (connected) ConnectionState.BOUND else ConnectionState.FAILED)
        session.isEnabled = connected
        if (connected) {
            val client = clientProvider(userId)
            // A sync id is passed only when EXERCISE is requested and the session has no recorded
            // error. Without EXERCISE the client is disconnected. With EXERCISE and an error it
            // stays connected, but the id is null.
            val connectWorkId = if (requestedScopes.contains("EXERCISE") && session.lastError() == null) {
                client.readSyncState().sessionId
            } else {
                if (requestedScopes.contains("EXERCISE") == false) {
                    client.disconnect()
                }
                null
            }
            // Both the periodic and the one-time job receive the same possibly-null id.
            syncScheduler.enqueuePeriodic(userId, connectWorkId)
            syncScheduler.enqueue(userId, connectWorkId)
        } else {
            AppLog.logInfo(TAG, "authorize: bind failed, cancel work, userId=$userId")
            // A fresh client is obtained here because the success branch's client is not in scope.
            clientProvider(userId).disconnect()
            syncScheduler.cancel(userId)
        }
        return outcome
    }

    /**
     * 主动解除用户绑定。
     *
     * 停用会话、断开客户端、取消同步任务并清空待处理队列 → bind(类型 2，空范围) →
     * 上报成功时清空会话与绑定服务状态。
     */
    suspend fun confirmUnbind(userId: String): ConnectionResult {
        require(userId.isBlank() == false) { "userId must not be blank" }
        AppLog.logWarn(TAG, "confirmUnbind: userId=$userId")
        val session = sessionProvider(userId)
        // Local teardown happens before the remote call, so sync stays stopped even if the report
        // below fails.
        session.isEnabled = false
        clientProvider(userId).disconnect()
        syncScheduler.cancel(userId)
        repository.clearPending(userId)
        session.clearPending()
        // An empty scope list with request type 2 stands for the unbind report. Its success is
        // judged by the same BOUND status that authorize uses.
        val outcome = connectionService.bind(userId, SamsungHealthGrantRequest(2, emptyList()))
        val unbound = outcome.result == BindStatus.BOUND
        AppLog.logInfo(TAG, "confirmUnbind: reported=$unbound, userId=$userId")
        // Local and service state are wiped only after a successful report; otherwise the disabled
        // but uncleared session remains.
        if (unbound) {
            session.clear()
            connectionService.clear()
        }
        return ConnectionResult(unbound)
    }

    /**
     * 远端已连接时的对齐：先执行 [reconcileUnbound]，再读取远端授权并执行 [reconcileScopes]。
     */
    suspend fun reconcileServerConnected(
        userId: String,
        client: HealthClient,
    ) {
        require(userId.isBlank() == false) { "userId must not be blank" }
        // This may already have unbound the session before the remote grants are read.
        reconcileUnbound(userId)
        try {
            val granted = client.getGrantedPermissions(allPermissions)
            reconcileScopes(userId, granted)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: RuntimeException) {
            // 读取远端授权失败时不变更本地状态
        }
    }

    /**
     * 对齐远端授权范围。
     *
     * 会话已停用但仍为 BOUND 时调用 [confirmUnbind]；本地范围为空时不变更本地；
     * 任一本地已授权范围不在远端允许集合内，则调用 [confirmUnbind] 重置本地。
     */
    suspend fun reconcileScopes(
        userId: String,
        allowedScopes: Set<Permission2>,
    ): ConnectionResult? {
        require(userId.isBlank() == false) { "userId must not be blank" }
        val session = sessionProvider(userId)
        // A disabled session that still reports BOUND is finished off by unbinding; any other
        // disabled state needs nothing.
        if (session.isEnabled == false) {
            return if (session.status() == ConnectionState.BOUND) {
                confirmUnbind(userId)
            } else {
                null
            }
        }
        val localScopes = session.scopes()
        if (localScopes.isEmpty()) {
            return null
        }
        // A local scope that is not a Permission2 name makes valueOf throw, which runCatching
        // turns into null, so that scope counts as not granted. Example: local {SLEEP} with
        // allowed {SLEEP, HEART_RATE} returns null, while local {SLEEP, HEART_RATE} with allowed
        // {SLEEP} unbinds.
        val fullyAllowed = localScopes.all { scope ->
            val permission = runCatching { Permission2.valueOf(scope) }.getOrNull()
            permission != null && allowedScopes.contains(permission)
        }
        if (fullyAllowed) {
            return null
        }
        return confirmUnbind(userId)
    }

    /**
     * 本地状态不是 BOUND 时调用 [confirmUnbind]，清理本地会话与同步资源。
     */
    suspend fun reconcileUnbound(userId: String): ConnectionResult? {
        require(userId.isBlank() == false) { "userId must not be blank" }
        val session = sessionProvider(userId)
        if (session.status() == ConnectionState.BOUND) {
            return null
        }
        return confirmUnbind(userId)
    }

    object Factory {
        fun create(context: Context): SamsungHealthConnectionPolicy {
            // The objects built below hold the application context rather than the caller's
            // context.
            val appContext = context.applicationContext
            val database = SamsungHealthSyncDatabase.getDatabase(appContext)
            // Both provider references call a constructor or factory on every invocation, so each
            // sessionProvider or clientProvider call builds a new instance.
            return SamsungHealthConnectionPolicy(
                sessionProvider = ::UserSyncStore,
                repository = ConnectionRepository(database.syncDao()),
                syncScheduler = AndroidSamsungHealthWorkController(appContext),
                connectionService = RemoteSamsungHealthGrantGateway(),
                clientProvider = SyncProgressTrackerFactory::createEngine,
            )
        }
    }

    companion object {
        private const val TAG = "SamsungHealthConnectionPolicy"
        /**
         * These four health categories are kept as names because session scopes are stored as
         * strings.
         */
        private val healthScopes = setOf(
            Permission2.HEART_RATE,
            Permission2.SLEEP,
            Permission2.BODY_COMPOSITION,
            Permission2.ACTIVITY_SUMMARY,
        ).mapTo(hashSetOf(), Permission2::name)
        /**
         * Every DataCategory is queried, so the remote answer covers all scopes a session could
         * hold.
         */
        private val allPermissions = DataCategory.values().toSet()
    }
}
