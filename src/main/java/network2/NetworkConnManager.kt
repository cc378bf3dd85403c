/*
 * Holds process-wide network state. connHelper can be replaced, and networkType reads through to
 * it on every access. It also keeps a listener list that is safe to iterate concurrently, a
 * registration flag and a lazily created handler thread.
 */
package network2

import android.annotation.SuppressLint
import android.os.HandlerThread
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object NetworkConnManager {

    private val onNetworkListeners = CopyOnWriteArrayList<OnNetworkListener>()
    private val globalListenerRegistered = AtomicBoolean(false)
    /**
     * Replacing this changes what networkType reports from then on.
     */
    var connHelper: NetworkConnHelper = NetWorkInfo()
    val networkType: NetworkType2
        get() = connHelper.networkType
    var timestamp = 0L
    private val networkChangeThread by lazy { HandlerThread("XYNetworkConnManager") }
}
