/*
 * Copies a GaochiConnectState with type parsed from the bundle's app-type string, defaulting to
 * -1, and isConnected set to autoStart.
 */
package app.connect2

import android.os.Bundle
import com.dorbevo.sigma.connect.state.GaochiConnectState

internal class GaochiConnectStateUpdater(
    private val arguments: Bundle,
    private val autoStart: Boolean,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val state = p1 as GaochiConnectState
        return state.copy(type = arguments.getString("fragment_key_app_type", "-1")?.toInt() ?: -1, isConnected = autoStart)
    }
}
