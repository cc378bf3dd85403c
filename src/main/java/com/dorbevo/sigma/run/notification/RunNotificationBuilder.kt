/*
 * Builds the ongoing run notification. It creates the channel unless
 * NotificationHelper.channelCreated is set, then derives a plain title and text. It then tries
 * custom RemoteViews for the collapsed and expanded layouts, bound by RemoteViewsStrategy, using
 * logo layouts and no decorated style on HUAWEI. If that attempt throws, it logs and returns a
 * standard text notification, so the title and text are used only on that fallback. Both paths
 * attach the same delete intent to NotificationDismissedReceiver.
 */
package com.dorbevo.sigma.run.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.run.R
import app.config4.ConfigSyncManager
import app.config5.ConfigHolder
import app.log.AppLog
import app.resources.LanguageManager
import app.remote.mode.NotificationHelper
import app.remote.mode.RemoteViewsMode
import app.remote.mode.RemoteViewsStrategy

/**
 * 跑步通知构建器
 */
class RunNotificationBuilder(private val context: Context) {

    /**
     * Only one mode exists, so this always builds a RemoteViewsStrategy.
     */
    private val strategy: RemoteViewsStrategy = when (RemoteViewsMode.REMOTE_VIEWS) {
        RemoteViewsMode.REMOTE_VIEWS -> RemoteViewsStrategy()
    }
    
    /**
     * 构建通知
     * 
     * @param distance 距离
     * @param pace 配速
     * @param duration 时长
     * @param isPaused 是否暂停
     * @param targetDistance 目标距离（大于 0 时显示进度）
     * @param activityName 运动名称（为空时显示默认标题）
     * @return 通知对象
     */
    fun buildNotification(
        distance: Double,
        pace: Double,
        duration: Long,
        isPaused: Boolean,
        targetDistance: Double,
        activityName: String?
    ): Notification {
        // Channels exist only from API 26. The flag skips repeat creation, and creating an
        // existing channel id again would not change its sound or importance anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !NotificationHelper.channelCreated) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "running_notification_channel",
                "跑步通知",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = "显示跑步过程中的实时数据"
            channel.setShowBadge(false)
            // With no sound and no vibration, the default-importance channel does not alert on
            // each update; it still shows in full on the lock screen.
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
            NotificationHelper.channelCreated = true
        }

        val title = if (isPaused) {
            // This is the same cached switch as in RunNotificationActionReceiver. With the
            // lock-screen card on, the paused title uses run_statusPaused; otherwise it uses
            // run_workoutPaused.
            val lockScreenCardEnabled = LockScreenCardSwitch.cachedEnabled ?: (
                ConfigHolder.instance.getValue(
                    true,
                    "run_lockscreen_card_enable",
                    object : TypeToken<Boolean>() {}.type
                ) as Boolean && ConfigSyncManager.isLockScreenCardAvailable()
            ).also { LockScreenCardSwitch.cachedEnabled = it }
            LanguageManager.getLocalizedString(
                if (lockScreenCardEnabled) R.string.run_statusPaused else R.string.run_workoutPaused
            )
        } else {
            // A null, empty or whitespace-only name falls back to run_inWorkout.
            activityName?.takeIf { !it.isBlank() } ?: LanguageManager.getLocalizedString(R.string.run_inWorkout)
        }

        // A target above zero gives the progress form; for example, distance 2.3 and target 5.0
        // show both formatted values joined by "/". Zero or negative gives the distance-only form.
        // Pace and duration are appended in both cases.
        val content = (if (targetDistance > 0.0) {
            "进度: ${RemoteViewsStrategy.DistanceFormatter.formatDistance(distance)}/${RemoteViewsStrategy.DistanceFormatter.formatDistance(targetDistance)}km"
        } else {
            "已跑: ${RemoteViewsStrategy.DistanceFormatter.formatDistance(distance)}km"
        }) + " | 配速: " + RunUiHooks.formatPace(pace, false) +
            " | 时长: " + RunUiHooks.formatDuration(duration, true)

        // 优先使用自定义布局，失败时回退到标准布局
        try {
            val manufacturer = Build.MANUFACTURER
            // The match ignores case, so "Huawei" or "HUAWEI" both select the logo layouts.
            val useLogoLayout = manufacturer.equals("HUAWEI", ignoreCase = true)
            val contentViews = RemoteViews(
                context.packageName,
                if (useLogoLayout) R.layout.notification_running_custom_with_logo else R.layout.notification_running_custom
            )
            // Each RemoteViews is bound separately with the same data and its own logo flag, since
            // the collapsed and expanded layouts are distinct view trees.
            strategy.bindViews(context, contentViews, distance, pace, duration, isPaused, targetDistance, activityName, useLogoLayout)
            val useBigLogoLayout = manufacturer.equals("HUAWEI", ignoreCase = true)
            val bigContentViews = RemoteViews(
                context.packageName,
                if (useBigLogoLayout) R.layout.notification_running_custom_big_with_logo
                else R.layout.notification_running_custom_big
            )
            strategy.bindViews(context, bigContentViews, distance, pace, duration, isPaused, targetDistance, activityName, useBigLogoLayout)
            // HUAWEI 设备不使用 DecoratedCustomViewStyle
            val isHuawei = manufacturer.equals("HUAWEI", ignoreCase = true)
            val builder = NotificationCompat.Builder(context, "running_notification_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(NotificationHelper.createContentIntent(context))
            // This explicit intent targets the receiver with the action it checks. The shared
            // request code plus FLAG_UPDATE_CURRENT reuses one PendingIntent, and FLAG_IMMUTABLE
            // supplies the mutability flag that Android 12+ requires.
            val dismissIntent = Intent(context, NotificationDismissedReceiver::class.java)
            dismissIntent.action = "com.dorbevo.sigma.run.NOTIFICATION_DISMISSED"
            // FOREGROUND_SERVICE_IMMEDIATE asks the system to show the notification without the
            // usual foreground-service display delay.
            val customBuilder = builder
                .setDeleteIntent(
                    PendingIntent.getBroadcast(
                        context,
                        NotificationDismissedReceiver.DISMISS_REQUEST_CODE,
                        dismissIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setCustomContentView(contentViews)
                .setCustomBigContentView(bigContentViews)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            // On other devices, DecoratedCustomViewStyle adds the system header and frame around
            // the custom views.
            if (!isHuawei) {
                customBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            }
            return customBuilder.build()
        } catch (e: Exception) {
            // Only Exception is caught; the failure is logged and control drops to the standard
            // builder below.
            AppLog.logError("RemoteViewsStrategy", "创建自定义布局失败，使用标准布局: ${e.message}")
        }

        // The fallback has no custom views, style or foreground-service behavior, but keeps
        // ongoing, alert-once and the same content and delete intents.
        val builder = NotificationCompat.Builder(context, "running_notification_channel")
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setContentIntent(NotificationHelper.createContentIntent(context))
        val dismissIntent = Intent(context, NotificationDismissedReceiver::class.java)
        dismissIntent.action = "com.dorbevo.sigma.run.NOTIFICATION_DISMISSED"
        return builder
            .setDeleteIntent(
                PendingIntent.getBroadcast(
                    context,
                    NotificationDismissedReceiver.DISMISS_REQUEST_CODE,
                    dismissIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
    }
}
