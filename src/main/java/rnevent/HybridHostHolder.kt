package rnevent

import android.app.Activity
import android.net.Uri

/**
 * Holds the app's host for the React Native JS bridge; the bridge's host calls go nowhere while
 * it is null.
 */
object HybridHostHolder {
    @JvmField
    var host: Host? = null

    /**
     * What the JS bridge asks of the app.
     */
    interface Host {
        fun broadcast()

        fun apiHost(): String

        fun trackEnv(): String

        fun isSSL(): Boolean

        fun isTrackTestOn(): Boolean

        fun logout()

        fun openLink(uri: Uri, activity: Activity)

        fun requestNotificationPermission()
    }
}
