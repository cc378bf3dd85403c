/*
 * Handles pause and resume taps from the lock-screen card in a fixed order. A cached feature
 * switch comes first, then a 300 ms per-action debounce. Next, a self-heal reposts the card when
 * the tapped button disagrees with RunNotificationManager.paused. The tap then goes to
 * LockScreenActionBridge.listener; with no taker, the card may be removed and the app relaunched.
 * Debounce state lives in the companion object, so every receiver instance shares it.
 */
package com.dorbevo.sigma.run.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import app.config4.ConfigSyncManager
import app.config5.ConfigHolder
import app.log.AppLog

/**
 * 跑步锁屏卡通知动作广播接收器
 *
 * 处理锁屏卡上的暂停 / 恢复按钮点击。
 * 去抖动层只拦截同一动作 300ms 内的重复触发。
 */
class RunNotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        val action = intent.action ?: return

        val pauseAction: PauseAction = when (action) {
            "com.dorbevo.sigma.run.NOTIFICATION_PAUSE" -> PauseAction.PAUSE
            "com.dorbevo.sigma.run.NOTIFICATION_RESUME" -> PauseAction.RESUME
            else -> return
        }

        // 开关前置：首次读取配置后缓存结果
        val lockScreenCardEnabled = LockScreenCardSwitch.cachedEnabled ?: (
            ConfigHolder.instance.getValue(
                true,
                "run_lockscreen_card_enable",
                object : TypeToken<Boolean>() {}.type
            ) as Boolean && ConfigSyncManager.isLockScreenCardAvailable()
        ).also { LockScreenCardSwitch.cachedEnabled = it }
        // While LockScreenCardSwitch.cachedEnabled is non-null, neither the config nor
        // isLockScreenCardAvailable() is read. The availability check runs only when the config
        // value is true.
        if (!lockScreenCardEnabled) {
            AppLog.logInfo("RunNotificationAction", "锁屏卡开关关闭，忽略动作 ${pauseAction.name}")
            return
        }

        // 去抖动
        val now = SystemClock.elapsedRealtime()
        // Only a repeat of the same action is dropped, and a dropped tap does not move the time.
        // PAUSE at 1000 ms then PAUSE at 1250 ms is dropped, but PAUSE at 1320 ms passes. PAUSE
        // then RESUME 50 ms apart both pass.
        if (pauseAction.name == lastAction && now - lastActionTime < 300L) {
            AppLog.logInfo("RunNotificationAction", "动作 ${pauseAction.name} 在去抖窗口内重复触发，已丢弃")
            return
        }
        lastAction = pauseAction.name
        lastActionTime = now

        AppLog.logInfo("RunNotificationAction", "收到锁屏卡动作: ${pauseAction.name}")

        // 自愈检查：点击的动作与真实暂停状态不一致时，重贴卡片使其与状态对齐
        val isPaused = RunNotificationManager.paused
        // While paused the card should offer RESUME, and while running it should offer PAUSE, so a
        // tap on the other button means the card shows stale state.
        val expectedCurrent = if (isPaused) PauseAction.RESUME else PauseAction.PAUSE
        if (expectedCurrent != pauseAction) {
            AppLog.logWarn("RunNotificationAction",
                "卡片状态失配：点到 ${pauseAction.name}，真实状态 " +
                    "isPaused=$isPaused，重贴卡片自愈")
            // 卡片已不在通知栏时不重贴
            val cardRevived = RunNotificationManager.checkCardRevived(context)
            var revivalSuccess = false
            if (cardRevived) {
                // The rebuilt card becomes lastNotification even if posting it fails; a null
                // result skips the repost.
                val rebuilt = RunNotificationManager.rebuildNotification(context)
                if (rebuilt != null) {
                    RunNotificationManager.lastNotification = rebuilt
                    revivalSuccess = runCatching {
                        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Posting under id 1002 replaces any notification this app shows with that
                        // id; a throw is logged and leaves revivalSuccess false.
                        nm.notify(1002, rebuilt)
                        AppLog.logDebug("RunNotificationManager", "重贴锁屏卡成功 isPaused=${RunNotificationManager.paused}")
                        true
                    }.onFailure { error ->
                        AppLog.logError("RunNotificationManager", "重贴锁屏卡失败: ${error.message}", error)
                    }.getOrDefault(false)
                } else {
                    AppLog.logWarn("RunNotificationManager",
                        "无通知数据快照，跳过重贴 isPaused=${RunNotificationManager.paused}")
                }
            } else {
                AppLog.logDebug("RunNotificationManager", "卡片已不在通知栏，跳过主动重贴")
            }

            // A successful repost consumes the tap: it is tracked as STATE_MISMATCH with an empty
            // snapshot and is not dispatched.
            if (revivalSuccess) {
                val trackSnapshot = RunLockScreenTrackSnapshot("", 0L, "")
                when (pauseAction) {
                    PauseAction.PAUSE -> RunCardTracker.trackPauseClick(trackSnapshot, StartOutcome.STATE_MISMATCH)
                    PauseAction.RESUME -> RunCardTracker.trackResumeClick(trackSnapshot, StartOutcome.STATE_MISMATCH)
                }
                return
            }

            AppLog.logWarn("RunNotificationAction", "自愈重贴失败，本次点击交回正常派发链路")
        }

        // A listener that returns true has handled the action; false or no listener falls through.
        if (LockScreenActionBridge.listener?.invoke(pauseAction) == true) {
            // 监听者已接管本次点击
            return
        }

        // 无监听者时按配置撤卡并重开 App
        val removeCardOnNoHost = ConfigHolder.instance.getValue(
            true,
            "no_run_remove_lock_screen_card",
            object : TypeToken<Boolean>() {}.type
        ) as Boolean
        // This runs only when the bridge has no taker; cancelObsoleteCard and relaunchApp both get
        // the reason "no_host".
        if (removeCardOnNoHost) {
            AppLog.logWarn("RunNotificationAction", "事件桥无监听者，${pauseAction.name} 无宿主可执行，撤卡并重开 App")
            RunNotificationManager.cancelObsoleteCard(context, "no_host")
            AppRelauncher.relaunchApp(context, "no_host")
        }
    }

    companion object {
        // 最近一次处理的动作名，用于去抖动
        @JvmField
        @Volatile
        var lastAction: String? = null

        // 最近一次处理动作的时间（elapsedRealtime）
        @JvmField
        @Volatile
        var lastActionTime: Long = 0L
    }
}
