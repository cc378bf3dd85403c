/*
 * Opens from a push and closes right after: it maps the intent's source extra to a PushType for
 * BatmanJumpActivity, and may advance NotificationQueue on creation.
 */
package com.lorvodex.batman

import android.content.Intent
import android.os.Bundle
import app.batman.BatmanJumpActivity
import com.lorvodex.batman.bean.PushConstant
import com.lorvodex.batman.bean.PushType
import com.lorvodex.batman.bean.convertType2PushType
import notification.NotificationQueue

class DefaultEmptyActivity : BatmanJumpActivity() {
    override fun parsePushType(intent: Intent): PushType {
        return intent.getStringExtra(PushConstant.PUSH_SOURCE).convertType2PushType()
    }

    override fun finish() {
        super.finish()
        // Zero resources turn off the exit animation, so the hand-off is not seen.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra counts as folded, so the queue advances by default.
        val notificationFolded = intent.getBooleanExtra(PushConstant.NOTIFICATION_FOLDED, true)
        if (notificationFolded) {
            NotificationQueue.runNext(this@DefaultEmptyActivity)
        }
    }

    // This screen is only a pass-through; leave as soon as it loses focus.
    override fun onPause() {
        super.onPause()
        finish()
    }
}
