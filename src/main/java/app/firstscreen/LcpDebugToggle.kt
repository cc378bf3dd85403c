/*
 * Switches an ILCPMonitor on and sets its second argument from the remote config key
 * all_rn_lcp_show_debug.
 */
package app.firstscreen

import app.config5.ConfigHolder
import kotlin.jvm.functions.Function1
import com.facebook.react.uimanager.monitor.ILCPMonitor

object LcpDebugToggle : Function1<Any?, Any?> {
    override fun invoke(lcpMonitor: Any?): Any? {
        val monitor = lcpMonitor as ILCPMonitor
        // Debug display is shown only when the remote flag equals 1
        val enabled = (ConfigHolder.instance.getValue(0, "all_rn_lcp_show_debug", FlagTypeToken().type) as Number).toInt() == 1
        // The first argument is always true whatever the flag says; only the second argument
        // follows the config value.
        monitor.setEnabled(true, enabled)
        return Unit
    }
}
