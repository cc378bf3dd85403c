/*
 * Reacts to notification broadcasts: the button action advances NotificationQueue with the
 * application context, and deleting a folded notification clears the queue's pending entries. A
 * null context or intent, and any other action, are ignored.
 */
package com.lorvodex.batman.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorvodex.batman.bean.PushConstant
import notification.NotificationQueue

class NotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context?, i: Intent?) {
        ctx ?: return
        i ?: return

        when (i.action) {
            PushConstant.BROADCAST_BUTTON_ACTION -> NotificationQueue.runNext(ctx.applicationContext)
            PushConstant.BROADCAST_DELETE_ACTION -> {
                if (i.getBooleanExtra("notification_folded", false)) {
                    NotificationQueue.pending.clear()
                }
            }
        }
    }
}
