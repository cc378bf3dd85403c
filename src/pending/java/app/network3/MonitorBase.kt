package app.network3

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.recover.RecoverCallback
import com.lorvodex.utils.XYUtilsCenter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of the network monitors: the main-thread handler they post their registrations to, the
 * system's connectivity service and active network, and the one list of network state listeners.
 */
abstract class MonitorBase {

    val mainHandler = Handler(Looper.getMainLooper())

    /** Called when the monitor has nothing to track; monitors that hold resources release them here. */
    open fun onIdle() {}

    fun getConnectivityManager(): ConnectivityManager? =
        XYUtilsCenter.getApplication()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun getActiveNetwork(): Network? =
        if (Build.VERSION.SDK_INT >= 23) getConnectivityManager()?.activeNetwork else null

    companion object {
        /** The network state listeners, shared by every monitor. */
        @JvmField
        val listeners: MutableList<RecoverCallback> = CopyOnWriteArrayList()
    }
}
