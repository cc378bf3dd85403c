/*
 * Reacts to the delete intent that the run notification carries. When the user swipes the card
 * away, it marks the card obsolete in RunNotificationManager and invokes the external cancel
 * callback if one is set.
 */
package com.dorbevo.sigma.run.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import callback.NotificationCallbacks
import app.log.AppLog

/**
 * 通知删除广播接收器
 * 用于检测用户主动删除通知的情况，并触发清理回调
 */
class NotificationDismissedReceiver : BroadcastReceiver() {
    /**
     * RunNotificationBuilder uses this request code for both of its delete PendingIntents, so they
     * resolve to one PendingIntent.
     */
    companion object {
        // 通知删除广播请求码
        const val DISMISS_REQUEST_CODE = 0
    }
    
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        
        if (intent.action == "com.dorbevo.sigma.run.NOTIFICATION_DISMISSED") {
            AppLog.logDebug("NotificationDismissedReceiver", "用户主动删除了跑步通知")
            
            // 标记通知已被删除
            RunNotificationManager.cardObsolete = true
            NotificationCallbacks.externalNotificationCancel?.invoke()
        }
    }
}
