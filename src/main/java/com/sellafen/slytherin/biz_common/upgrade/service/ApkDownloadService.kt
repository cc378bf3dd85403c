/*
 * Runs the APK download as a foreground service with a single notification. A start intent with
 * URL, directory and file path begins a download through DownloadManagerProxy, passing an
 * ApkDownloadCallback that holds this service. The notification's cancel action comes back to this
 * same service and cancels by the stored URL. Stopping goes through stopDelayed, and onDestroy
 * clears the flag, the queued handler posts and ApkUpgradeManager.currentDownload.
 */
package com.sellafen.slytherin.biz_common.upgrade.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.sellafen.slytherin.biz_common.R
import app.download8.DownloadManagerProxy
import app.resources.LanguageManager
import app.tasks.ApkDownloadCallback
import java.io.File

class ApkDownloadService : Service() {
    companion object {
        private const val CHANNEL_ID = "apk_download_channel"
        /**
         * Used by both startForeground and every update, so each update replaces the same
         * notification.
         */
        private const val NOTIFICATION_ID = 1001

        private const val ACTION_CANCEL_DOWNLOAD = "cancel_download"

        const val STATE_IDLE = 0
    }

    val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    val handler = Handler(Looper.getMainLooper())

    var downloadUrl: String? = null
    /**
     * Set when a download starts and cleared on cancel and in onDestroy. It blocks duplicate
     * starts and also controls the notification's ongoing state and its cancel button.
     */
    @JvmField var downloading: Boolean = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // 创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "apk_download",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Sigma最新版本下载通知"
                setShowBadge(false)
                setSound(null, null)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 重置下载状态并移除待执行的回调
        downloading = false
        handler.removeCallbacksAndMessages(null)
        app.upgrade2.ApkUpgradeManager.currentDownload = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any action other than cancel, including a null intent, is treated as a download start.
        when (intent?.action) {
            ACTION_CANCEL_DOWNLOAD -> {
                // Cancel only acts on an active download, but the service stops one second later
                // in either case.
                if (downloading && downloadUrl != null) {
                    DownloadManagerProxy.INSTANCE.cancel(downloadUrl!!)
                    downloading = false
                    // 显示取消通知
                    updateNotification("正在取消下载...", -1, false)
                }
                // 停止服务
                stopDelayed(1000)
            }
            // 处理下载任务
            else -> {
                val notification = buildNotification(
                    content = "准备下载Sigma最新版本...",
                    progress = 0,
                    showProgress = true
                )
                // Foreground is entered before the extras are checked, so even an invalid start
                // shows a notification before the failure text replaces it.
                startForeground(NOTIFICATION_ID, notification)

                // 从Intent中获取URL、下载目录和文件路径
                downloadUrl = intent?.getStringExtra("apk_url")
                val downloadDir = intent?.getStringExtra("download_dir")
                val filePath = intent?.getStringExtra("file_path")

                // A missing or empty URL, directory or path shows a failure message and stops the
                // service after three seconds.
                if (downloadUrl.isNullOrEmpty() || downloadDir.isNullOrEmpty() || filePath.isNullOrEmpty()) {
                    updateNotification("Sigma最新版本下载失败", -1, false)
                    // 3秒后停止服务
                    stopDelayed(3000)
                } else {
                    // A start while a download is running is ignored. Any existing file at the
                    // target path is deleted first, so the download writes a fresh file.
                    if (!downloading) {
                        downloading = true
                        // 删除已存在的同名apk
                        File(filePath).apply { if (exists()) delete() }
                        DownloadManagerProxy.download(
                            downloadUrl!!,
                            "",
                            downloadDir,
                            ApkDownloadCallback(this),
                            filePath
                        )
                    }
                }
            }
        }
        return START_NOT_STICKY
    }

    fun stopDelayed(delay: Long) {
        handler.postDelayed({
            stopSelf()
        }, delay)
    }

    /**
     * Rebuilds the notification and posts it under NOTIFICATION_ID, replacing the foreground one.
     * For example, progress -1 with showProgress false shows text only.
     */
    fun updateNotification(
        content: String,
        progress: Int,
        showProgress: Boolean,
        showCancel: Boolean = false
    ) {
        val notification = buildNotification(content, progress, showProgress, showCancel)
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    @SuppressLint("NewApi")
    fun buildNotification(
        content: String?,
        progress: Int,
        showProgress: Boolean,
        showCancel: Boolean = false
    ): Notification {
        // 创建打开APP的PendingIntent
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        val openAppPendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(
            R.drawable.icon_logo
        ).setContentTitle("Sigma").setContentText(content).setContentIntent(openAppPendingIntent)
            .setOngoing(downloading).setAutoCancel(!downloading)

        // Only values from 0 to 100 draw a determinate bar, for example 45 of 100. A value of -1
        // or any other out-of-range number, or showProgress false, clears the bar with
        // setProgress(0, 0, false).
        if (showProgress && progress in 0..100) {
            builder.setProgress(100, progress, false)
        } else {
            builder.setProgress(0, 0, false)
        }

        // The cancel button appears only when it is requested and a download is active; it sends
        // ACTION_CANCEL_DOWNLOAD back to onStartCommand.
        if (showCancel && downloading) {
            val cancelIntent = Intent(this, ApkDownloadService::class.java).apply {
                action = ACTION_CANCEL_DOWNLOAD
            }
            val cancelPendingIntent = PendingIntent.getService(
                this, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.addAction(
                android.R.drawable.ic_menu_close_clear_cancel,
                LanguageManager.getLocalizedString(R.string.common_cancel),
                cancelPendingIntent
            )
        }

        return builder.build()
    }
}
