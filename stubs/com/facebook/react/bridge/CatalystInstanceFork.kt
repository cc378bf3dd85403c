// Stands in for the patched React Native fork's CatalystInstance extra-info members (putExtraInfoItem and
// extraInfo), which the served react-android lacks: each instance's items are kept here, per instance, and
// read back through extraInfo (null until the first item is put). Also the fork's per-instance turbo-list
// switch (setEnableTurboList / enableTurboList), off until set; the image caller context the app binds to an
// instance (setImageCallerContext / imageCallerContext, null until set); and the first-screen image prefetch
// budget (remainFMPImagePrefetchCount, decremented per prefetch, never below 0) and the time the instance's
// application was started (startApplicationTime, in ms; 0 until set), both kept per instance.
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

private val imageCallerContexts: MutableMap<CatalystInstance, Any?> =
    Collections.synchronizedMap(WeakHashMap())

fun CatalystInstance.setImageCallerContext(context: Any?) {
    imageCallerContexts[this] = context
}

val CatalystInstance.imageCallerContext: Any?
    get() = imageCallerContexts[this]

private val fmpPrefetchCounts: MutableMap<CatalystInstance, Int> =
    Collections.synchronizedMap(WeakHashMap())

fun CatalystInstance.setRemainFMPImagePrefetchCount(count: Int) {
    fmpPrefetchCounts[this] = count
}

val CatalystInstance.remainFMPImagePrefetchCount: Int
    get() = fmpPrefetchCounts[this] ?: 0

fun CatalystInstance.decrementFMPPrefetchImgCount() {
    synchronized(fmpPrefetchCounts) {
        val remain = fmpPrefetchCounts[this] ?: 0
        if (remain > 0) fmpPrefetchCounts[this] = remain - 1
    }
}

private val startApplicationTimes: MutableMap<CatalystInstance, Long> =
    Collections.synchronizedMap(WeakHashMap())

fun CatalystInstance.setStartApplicationTime(time: Long) {
    startApplicationTimes[this] = time
}

val CatalystInstance.startApplicationTime: Long
    get() = startApplicationTimes[this] ?: 0L
