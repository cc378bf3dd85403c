// Stands in for the patched React Native fork's CatalystInstance extra-info members (putExtraInfoItem and
// extraInfo), which the served react-android lacks: each instance's items are kept here, per instance, and
// read back through extraInfo (null until the first item is put). Also the fork's per-instance turbo-list
// switch (setEnableTurboList / enableTurboList), off until set.
@file:JvmName("CatalystInstanceFork")

package com.facebook.react.bridge

import java.util.Collections
import java.util.WeakHashMap

private val extraInfos: MutableMap<CatalystInstance, MutableMap<Any, Any?>> =
    Collections.synchronizedMap(WeakHashMap())

fun CatalystInstance.putExtraInfoItem(key: Any, value: Any?) {
    synchronized(extraInfos) {
        extraInfos.getOrPut(this) { Collections.synchronizedMap(HashMap()) }[key] = value
    }
}

val CatalystInstance.extraInfo: MutableMap<Any, Any?>?
    get() = extraInfos[this]

private val turboListEnabled: MutableMap<CatalystInstance, Boolean> =
    Collections.synchronizedMap(WeakHashMap())

fun CatalystInstance.setEnableTurboList(enable: Boolean) {
    turboListEnabled[this] = enable
}

fun CatalystInstance.enableTurboList(): Boolean = turboListEnabled[this] ?: false
