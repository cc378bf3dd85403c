/*
 * Tracks whether Wi-Fi is connected and whether location is switched on, storing the
 * elapsedRealtime time each was turned on, or -1 while it is off. The constructor seeds both from
 * the current system state, then onReceive updates them from connectivity and provider-change
 * broadcasts, acting only on real transitions so repeated broadcasts change nothing. Location
 * turning on schedules a make-up request and sets LocationState.locationEnabled, and turning it
 * off clears that flag. Losing Wi-Fi reads LocationState.cacheLazy, which builds the
 * PreloadInitializer only on its first read.
 */
package app.tracking

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Parcelable
import android.os.SystemClock
import settings.SystemSettings
import app.log.AppLog

class WifiLocationReceiver(application: Application) : BroadcastReceiver() {
    /**
     * -1 while Wi-Fi is down, otherwise the connect time; the sign tells a real connect or
     * disconnect from a repeated broadcast.
     */
    @JvmField
    @Volatile
    var wifiConnectTime: Long = -1

    /**
     * -1 while location is off, otherwise the time it was turned on; the sign keeps repeated
     * provider broadcasts from rescheduling.
     */
    @JvmField
    @Volatile
    var locationEnableTime: Long = -1

    init {

        val service = application.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager

        // A null result is treated the same as a disconnected network.
        val networkInfo: NetworkInfo? = service.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null && networkInfo.isConnected) {
            wifiConnectTime = SystemClock.elapsedRealtime()
            AppLog.logDebug("LBS", "onWifiConnect")
        } else {
            wifiConnectTime = -1
            AppLog.logDebug("LBS", "onWifiDisconnect")
            // reading the value creates the cache holder
            LocationState.cacheLazy.value

        }

        if (SystemSettings.isLocationEnabled(application)) {
            locationEnableTime = SystemClock.elapsedRealtime()
            AppLog.logDebug("LBS", "onLocationEnable")

            LocationState.managerLazy.value.scheduleMakeUp()
            LocationState.locationEnabled = true
        } else {
            locationEnableTime = -1
            AppLog.logDebug("LBS", "onLocationDisable")
            LocationState.locationEnabled = false
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        // Broadcasts without a context, an intent or an action are ignored.
        if (context == null || intent == null) return
        val action = intent.action ?: return
        when (action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                // The extra is read as Parcelable and type-checked, so a missing extra or a
                // non-Wi-Fi network leaves the state unchanged.
                val networkInfo = intent.getParcelableExtra<Parcelable>("networkInfo")
                if (networkInfo is NetworkInfo && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    // Intermediate states such as CONNECTING match neither branch and change
                    // nothing.
                    if (networkInfo.state == NetworkInfo.State.CONNECTED && wifiConnectTime < 0) {
                        wifiConnectTime = SystemClock.elapsedRealtime()
                        AppLog.logDebug("LBS", "onWifiConnect")
                    } else if (networkInfo.state == NetworkInfo.State.DISCONNECTED &&
                        wifiConnectTime >= 0
                    ) {
                        wifiConnectTime = -1
                        AppLog.logDebug("LBS", "onWifiDisconnect")
                        // reading the value creates the cache holder
                        LocationState.cacheLazy.value
                    }
                }
            }

            LocationManager.PROVIDERS_CHANGED_ACTION -> {
                if (SystemSettings.isLocationEnabled(context)) {
                    // Only the first enabled broadcast after a disable counts; later ones keep the
                    // original time and do not schedule again.
                    if (locationEnableTime < 0) {
                        locationEnableTime = SystemClock.elapsedRealtime()
                        AppLog.logDebug("LBS", "onLocationEnable")
                        LocationState.managerLazy.value.scheduleMakeUp()
                        LocationState.locationEnabled = true
                    }
                } else if (locationEnableTime >= 0) {
                    locationEnableTime = -1
                    AppLog.logDebug("LBS", "onLocationDisable")
                    LocationState.locationEnabled = false
                }
            }
        }
    }
}
