// Stands in for the patched React Native fork's LCP-monitor accessors, which the served react-android lacks
// (not served): UIManagerModule's nativeViewHierarchyManager (the served manager, reached through the module's
// UIImplementation and its operation queue, whose getters are package-private) and the LCP monitor that each
// NativeViewHierarchyManager keeps: as in the fork, each manager has its own ReactLCPMonitorManager (made when
// first asked for) unless another is set on it. The served manager never hands it the views it creates.
@file:JvmName("LcpMonitorFork")

package com.facebook.react.uimanager

import com.facebook.react.uimanager.monitor.ILCPMonitor
import com.facebook.react.uimanager.monitor.ReactLCPMonitorManager
import java.util.Collections
import java.util.WeakHashMap

val UIManagerModule.nativeViewHierarchyManager: NativeViewHierarchyManager
    get() = uiImplementation.uiViewOperationQueue.nativeViewHierarchyManager

private val lcpMonitors: MutableMap<NativeViewHierarchyManager, ILCPMonitor> =
    Collections.synchronizedMap(WeakHashMap())

var NativeViewHierarchyManager.lcpMonitor: ILCPMonitor?
    get() = lcpMonitors.getOrPut(this) { ReactLCPMonitorManager() }
    set(value) {
        if (value == null) lcpMonitors.remove(this) else lcpMonitors[this] = value
    }
