// Stands in for the patched React Native fork's ReactInstanceManager.mEnableEagerFabricModuleLoad, which the
// served react-android lacks (not served): whether the instance's page renders with Fabric, kept per
// instance as the app sets it before starting the application (false until set).
@file:JvmName("ReactInstanceManagerFork")

package com.facebook.react

import java.util.Collections
import java.util.WeakHashMap

private val eagerFabricModuleLoad: MutableMap<ReactInstanceManager, Boolean> =
    Collections.synchronizedMap(WeakHashMap())

var ReactInstanceManager.mEnableEagerFabricModuleLoad: Boolean
    get() = eagerFabricModuleLoad[this] ?: false
    set(value) {
        eagerFabricModuleLoad[this] = value
    }
