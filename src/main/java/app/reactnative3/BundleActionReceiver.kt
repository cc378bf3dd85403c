/*
 * Listens for bundle broadcasts for one bundle type and relays them to a ReactBundleHost. "start"
 * reports the broadcast message through onBundleError. "end" clears the chain and, on success,
 * finishes the activity and routes to a redirect.
 */
package app.reactnative3

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import bundle.ReactBundleHost
import com.lorvodex.android.xhscomm.router.Routers

internal class BundleActionReceiver(private val bundleType: String?,
                                    private val listener: ReactBundleHost,
                                    private val redirectUrl: String?,
                                    private val activity: Activity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null bundleType matches intents that lack the extra, and also a null intent.
        if (bundleType != intent?.getStringExtra("bundleType")) {
            return
        }
        val action = intent?.getStringExtra("action")
        if (action != null) {
            when (action) {
                "start" -> {
                    listener.onBundleError("${intent?.getStringExtra("message")?: ""}")
                }
                "end" -> {
                    listener.clearChain()
                    // success defaults to false, and nothing happens if the activity is already
                    // finishing.
                    if (intent?.getBooleanExtra("success", false) == true && !activity.isFinishing) {
                        // A redirect carried by the broadcast takes precedence over the
                        // constructor's redirectUrl.
                        val redirect = intent.getStringExtra("redirect") ?: redirectUrl
                        activity.finish()
                        Routers.build(redirect).open(activity)
                    }
                }
            }
        }
    }
}
