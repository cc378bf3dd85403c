/*
 * Stand-in for the Samsung Health Data SDK's completion callback (com.samsung.android.sdk.health.data.internal, not
 * served by any registry): the service reports the end of a write through it, and it hands that on to the handler
 * as a message whose what is the callback's id and whose obj is the error (null on success).
 */
package com.samsung.android.sdk.health.data.internal

import android.os.Handler

class CompletableCallback(val id: Int, private val handler: Handler) {

    fun onComplete(error: Throwable?) {
        handler.sendMessage(handler.obtainMessage(id, error))
    }
}
