/*
 * Filters local bundle-update broadcasts by their bundleType extra and relays the matches to the
 * bundle host: "end" clears its chain, and "start" reports the message as a bundle error.
 */
package app.render3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import bundle.ReactBundleHost

class BundleActionReceiver constructor(
    private val bundleType: String?,
    private val listener: ReactBundleHost
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val actionBundleType = intent?.getStringExtra("bundleType")
        // Null on both sides counts as a match, so a broadcast without the extra reaches a
        // receiver built with a null type.
        if (bundleType != actionBundleType) {
            return
        }
        val action = intent?.getStringExtra("action")
        when (action) {
            "end" -> {
                listener.clearChain()
            }
            "start" -> {
                val message = intent?.getStringExtra("message")
                // A missing message is passed on as an empty string.
                listener.onBundleError(message ?: "")
            }
            else -> {}
        }
    }
}
