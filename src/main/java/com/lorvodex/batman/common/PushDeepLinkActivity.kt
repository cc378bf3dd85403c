/*
 * Maps a push deep-link intent's "source" extra to a PushType; a missing extra passes null into
 * convertType2PushType, which accepts a nullable receiver.
 */
package com.lorvodex.batman.common

import android.content.Intent
import app.batman.BatmanJumpActivity
import com.lorvodex.batman.bean.PushType
import com.lorvodex.batman.bean.convertType2PushType

class PushDeepLinkActivity : BatmanJumpActivity() {
    override fun parsePushType(intent: Intent): PushType {
        val type = intent.getStringExtra("source")
        return type.convertType2PushType()
    }
}
