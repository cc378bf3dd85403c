package app.elmetra

import com.facebook.react.uimanager.monitor.ILCPMonitor

// Reads the monitor's private mEnabled flag through reflection
val FmpEnabledReader: (ILCPMonitor) -> Boolean = { monitor ->
    val declaredField = monitor.javaClass.getDeclaredField("mEnabled")
    declaredField.isAccessible = true
    declaredField.getBoolean(monitor)
}
