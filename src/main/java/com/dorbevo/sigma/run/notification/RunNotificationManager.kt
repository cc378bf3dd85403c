/*
 * Sends run commands to RunNotificationService as intents, keeps shared notification state in the
 * companion, and routes three global hooks to the current Callback2. dispatchCommand and
 * startRunService build and send the intent; if a START cannot be delivered, a coroutine repairs
 * the matching prepared session. The companion holds the last notification, the paused flag, the
 * latest snapshot and the obsolete and dismissed flags for notification id 1002, which
 * cancelObsoleteCard, checkCardRevived and rebuildNotification read and change. reset clears that
 * state together, and stopRunNotification calls it after stopping the service.
 */
package com.dorbevo.sigma.run.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import settings.SystemSettings
import coroutine.CoroutineUtils
import app.log.AppLog
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RunPreparedStartHostFailureGuard
import com.dorbevo.sigma.run.recovery.runtime.preparedStartRepairCoroutine
import kotlinx.coroutines.launch
import run.recovery.ApplicationRunActiveRecovery
import policy.BackgroundPolicy
import app.probe.ProbeRunner

/**
 * 跑步通知管理器
 */
class RunNotificationManager(val context: Context) {

    val systemNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Set by RunTrackNotificationProvider and cleared by stopRunNotification; it decides whether
     * stopping records a card hide.
     */
    var notificationActive = false

    /**
     * Only onResume, onPause and onStop are wired up, in init.
     */
    interface Callback2 {
        fun onStart()
        fun onResume()
        fun onPause()
        fun onStop()
        fun onDestroy()
    }

    @JvmField var callback: Callback2? = null

    fun setCallback(callback: Callback2?) {
        this.callback = callback
    }

    init {
        // Each hook reads callback when it fires, so a later setCallback takes effect. Every new
        // manager reassigns these global hooks, so the last one constructed receives them.
        CoroutineUtils.callback = { callback?.onResume() }
        ProbeRunner.exceptionMapper = { callback?.onPause() }
        BlockFlagChecker.provider = { callback?.onStop() }
    }

    fun dispatchCommand(
        action: String,
        commandId: String,
        clientSessionId: String,
        isPaused: Boolean,
        preferForegroundService: Boolean,
        accountIdentity: String
    ): Boolean {
        // paused is changed before the start is attempted and restored if it fails. Example:
        // paused false, isPaused true, start fails, so paused goes back to false.
        val previousPaused = paused
        paused = isPaused
        val started = startRunService(
            action = action,
            preferForegroundService = preferForegroundService,
            commandId = commandId,
            clientSessionId = clientSessionId,
            accountIdentity = accountIdentity
        )
        if (!started) {
            paused = previousPaused
            AppLog.logWarn("RunNotificationManager", "命令 $action 下发失败，暂停态回滚为 $previousPaused")
        }
        return started
    }

    /** Whether the user lets this app post notifications at all. */
    fun isNotificationEnabled(): Boolean = SystemSettings.isNotificationEnabled(context)

    fun canRunInBackground(): Boolean {
        return BackgroundPolicy.current().check(context)
    }

    /**
     * 启动RunNotificationService
     */
    fun startRunService(
        action: String,
        preferForegroundService: Boolean,
        commandId: String,
        clientSessionId: String,
        accountIdentity: String
    ): Boolean {
        // These throw IllegalArgumentException rather than returning false, so dispatchCommand's
        // rollback does not run for blank ids.
        require(commandId.isNotBlank()) { "commandId must not be blank" }
        require(clientSessionId.isNotBlank()) { "clientSessionId must not be blank" }
        require(accountIdentity.isNotBlank()) { "accountIdentity must not be blank" }
        val intent = Intent(context, RunNotificationService::class.java).apply {
            this.action = action
            putExtra("extra_run_command_id", commandId)
            putExtra("extra_run_client_session_id", clientSessionId)
            putExtra("extra_run_account_identity", accountIdentity)
            // Uses the same condition that picks startForegroundService below, so the flag is true
            // exactly when that call is made.
            putExtra(
                "extra_run_started_with_foreground_service",
                preferForegroundService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            )
        }
        // Only a START gets a command object, because only a START has a prepared run to repair
        // when delivery fails.
        val command = if (action == "com.dorbevo.sigma.run.command.START") {
            RunServiceCommand(
                type = LifecycleEvent.START,
                commandId = commandId,
                clientSessionId = clientSessionId,
                accountIdentity = accountIdentity
            )
        } else {
            null
        }
        return try {
            // startForegroundService exists from API 26 (O); older devices always use
            // startService.
            if (preferForegroundService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
            true
        } catch (t: Throwable) {
            AppLog.logError("RunNotificationManager", "run command start failed action=$action", t)
            if (command != null) {
                // The START's host never came up: its prepared durable run is repaired to paused.
                ApplicationRunActiveRecovery.scope().launch {
                    // Repairs only if the active session still belongs to this START, matching
                    // both the client session and the pending command id; otherwise the coroutine
                    // ends.
                    val session = ApplicationRunActiveRecovery.store().loadActiveSession()?.takeIf {
                        it.clientSessionId == command.clientSessionId && it.pendingCommandId == command.commandId
                    } ?: return@launch
                    // A failing repair is only logged, so it cannot throw into the recovery scope.
                    runCatching {
                        ApplicationRunActiveRecovery.registry().preparedStartRepairCoroutine(
                            AcquisitionSpec(command.clientSessionId, command.accountIdentity),
                            RunPreparedStartHostFailureGuard(command.commandId, session.state, session.pendingCommandId, session.lastCommandId)
                        )
                    }.onFailure { e ->
                        AppLog.logError("RunNotificationManager", "prepared start repair failed commandId=${command.commandId}", e)
                    }
                }
            }
            false
        }
    }

    /**
     * 停止跑步通知
     */
    fun stopRunNotification() {
        if (notificationActive) {
            RunCardTracker.trackCardHide("run_stop")
        }
        try {
            val intent = Intent(context, RunNotificationService::class.java)
            context.stopService(intent)
            AppLog.logDebug("RunNotificationManager", "跑步通知停止成功")
        } catch (e: Exception) {
            AppLog.logError("RunNotificationManager", "停止跑步通知失败: ${e.message}")
        } finally {
            notificationActive = false
            reset()
        }
    }

    /**
     * 更新暂停/继续状态
     */
    fun updatePausedState(isPaused: Boolean) {
        // paused is stored even with no service running, so later notifications read the new
        // state.
        paused = isPaused
        // Without this return, startService would launch the service just to deliver a state
        // update.
        if (!RunNotificationService.isRunning) {
            return
        }
        val intent = Intent(context, RunNotificationService::class.java).apply {
            action = "com.dorbevo.sigma.run.UPDATE_RUN_STATE"
            putExtra("extra_is_paused", isPaused)
        }
        try {
            context.startService(intent)
        } catch (e: Throwable) {
            AppLog.logError("RunNotificationManager", "更新跑步资源状态失败: ${e.message}", e)
        }
    }

    companion object {
        @Volatile
        var lastNotification: Notification? = null
        @Volatile
        var paused = false
        @Volatile
        var pendingRequest: RunNotificationSnapshot? = null
        @Volatile
        var cardObsolete = false
        @Volatile
        var dismissedByUser = false
        @Volatile
        var cachedBuilder: RunNotificationBuilder? = null

        /** Below Android 13 posting needs no runtime permission; from 13 on it needs POST_NOTIFICATIONS. */
        fun hasNotificationPermission(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

        /**
         * dismissedByUser is always cleared, but cardObsolete is logged and cleared only when it
         * was set.
         */
        fun clearDismissal(reason: String) {
            dismissedByUser = false
            if (cardObsolete) {
                AppLog.logDebug("RunNotificationManager", "解除「用户已划掉」并恢复刷新，原因=$reason")
                cardObsolete = false
            }
        }

        /**
         * The hide is tracked only on the first change to obsolete, so repeated calls record it
         * once.
         */
        fun cancelObsoleteCard(context: Context, reason: String) {
            if (!cardObsolete) {
                RunCardTracker.trackCardHide("obsolete_$reason")
            }
            cardObsolete = true
            runCatching {
                val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Cancels id 1002, the same id that checkCardRevived looks for among active
                // notifications.
                nm.cancel(1002)
                AppLog.logDebug("RunNotificationManager", "已撤掉失效锁屏卡，原因=$reason")
            }.onFailure { e ->
                AppLog.logError("RunNotificationManager", "撤掉失效锁屏卡失败 原因=$reason: ${e.message}", e)
            }
        }

        /**
         * Not obsolete gives true, and obsolete but already dismissed gives false. Otherwise the
         * active notifications are checked: if id 1002 is gone the card is marked dismissed and
         * the result is false, and if it is present both flags are cleared and the result is true.
         */
        fun checkCardRevived(context: Context): Boolean {
            if (!cardObsolete) return true
            if (dismissedByUser) return false

            val active = runCatching {
                val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.activeNotifications.any { it.id == 1002 }
            }.getOrDefault(true)

            if (!active) {
                dismissedByUser = true
                return false
            }

            clearDismissal("card_revived_by_foreground_service")
            return true
        }

        fun rebuildNotification(context: Context): Notification? {
            // With no snapshot this returns null; the paused state comes from the companion flag,
            // not from the snapshot.
            val data = pendingRequest ?: return null
            return runCatching {
                val b = getBuilder(context)
                b.buildNotification(
                    distance = data.distance,
                    pace = data.pace,
                    duration = data.duration,
                    isPaused = paused,
                    targetDistance = data.targetDistance,
                    activityName = data.runningTitle
                )
            }.onFailure { e ->
                AppLog.logError("RunNotificationManager", "重建锁屏卡失败: ${e.message}", e)
            }.getOrNull()
        }

        fun reset() {
            // Takes the same lock as getBuilder, so a builder being created cannot survive the
            // reset. The other fields are plain volatile writes.
            synchronized(this) {
                cachedBuilder = null
            }
            lastNotification = null
            paused = false
            pendingRequest = null
            cardObsolete = false
            dismissedByUser = false
            // Also clears the action receiver's last action and time and the attribution cache, so
            // a new run starts from none of them.
            RunNotificationActionReceiver.lastAction = null
            RunNotificationActionReceiver.lastActionTime = 0L
            AttributionHelper.attributionCached = null
        }

        /**
         * The unlocked read is the fast path. The second check under the lock ensures only one
         * builder is created, and applicationContext keeps the caller's context out of the cache.
         */
        fun getBuilder(context: Context): RunNotificationBuilder {
            cachedBuilder?.let { return it }
            synchronized(this) {
                cachedBuilder?.let { return it }
                val b = RunNotificationBuilder(context.applicationContext)
                cachedBuilder = b
                return b
            }
        }
    }
}
