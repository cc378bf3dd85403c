// Stands in for the patched React Native fork's server-side-render members of UIManagerModule, which the served
// react-android lacks (not served): the pre-render UI sequence handed over for a root view and the bundle path of
// that root, each kept per module and root tag until set again. The served module renders nothing from them; the
// app's own runnable replays the sequence.
@file:JvmName("UIManagerModuleFork")

package com.facebook.react.uimanager

import com.facebook.react.infra.UISequenceData
import java.util.Collections
import java.util.WeakHashMap

private val preRenderData: MutableMap<UIManagerModule, MutableMap<Int, List<UISequenceData>>> =
    Collections.synchronizedMap(WeakHashMap())
private val bundlePaths: MutableMap<UIManagerModule, MutableMap<Int, String>> =
    Collections.synchronizedMap(WeakHashMap())

fun UIManagerModule.setPreRenderData(data: List<UISequenceData>, rootViewTag: Int) {
    preRenderData.getOrPut(this) { Collections.synchronizedMap(HashMap()) }[rootViewTag] = ArrayList(data)
}

fun UIManagerModule.setBundlePathForRootViewTag(rootViewTag: Int, bundlePath: String) {
    bundlePaths.getOrPut(this) { Collections.synchronizedMap(HashMap()) }[rootViewTag] = bundlePath
}
