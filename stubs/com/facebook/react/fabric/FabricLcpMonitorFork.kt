// Stands in for the patched React Native fork's Fabric LCP-monitor accessors, which the served
// react-android lacks (not served): FabricUIManager's mountingManager (the served one, which the served class
// keeps in a private field with no getter) and the LCP monitor that each MountingManager keeps: as in the fork,
// its own ReactLCPMonitorManager (made when first asked for) unless another is set on it.
@file:JvmName("FabricLcpMonitorFork")

package com.facebook.react.fabric

import com.facebook.react.fabric.mounting.MountingManager
import com.facebook.react.uimanager.monitor.ILCPMonitor
import com.facebook.react.uimanager.monitor.ReactLCPMonitorManager
import java.util.Collections
import java.util.WeakHashMap

val FabricUIManager.mountingManager: MountingManager?
    get() = FabricUIManager::class.java.getDeclaredField("mMountingManager")
        .apply { isAccessible = true }
        .get(this) as? MountingManager

private val lcpMonitors: MutableMap<MountingManager, ILCPMonitor> =
    Collections.synchronizedMap(WeakHashMap())

var MountingManager.lcpMonitor: ILCPMonitor?
    get() = lcpMonitors.getOrPut(this) { ReactLCPMonitorManager() }
    set(value) {
        if (value == null) lcpMonitors.remove(this) else lcpMonitors[this] = value
    }
