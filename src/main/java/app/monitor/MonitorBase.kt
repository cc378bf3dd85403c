package app.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import app.recover.RecoverCallback
import com.lorvodex.utils.XYUtilsCenter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of the network monitors: the main-thread handler their work is posted to, the system
 * connectivity service they query, and the shared list of listeners told of network changes.
 */
abstract class MonitorBase {
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /** The shared listener list; every monitor adds to and removes from the same one. */
    val callbacks: MutableList<RecoverCallback>
        get() = listeners

    /** Called when the monitor has nothing to do; subclasses that keep work override it. */
    open fun onIdle() {}

    /** Called when the monitor is no longer needed; subclasses that registered something override it. */
    open fun release() {}

    /** Null when the app context or the service can't be obtained. */
    fun getConnectivityManager(): ConnectivityManager? =
        XYUtilsCenter.getApplication()?.applicationContext
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun getActiveNetwork(): Network? = getConnectivityManager()?.activeNetwork

    /** The platform's info on the active network, or null when there is none. */
    fun getNetworkInfo(): NetworkInfo? = getConnectivityManager()?.getNetworkInfo(getActiveNetwork())

    companion object {
        @JvmField
        val listeners: MutableList<RecoverCallback> = CopyOnWriteArrayList()
    }
}
