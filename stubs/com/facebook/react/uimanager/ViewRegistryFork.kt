// Stands in for the patched React Native fork's registry getters, which the served react-android keeps private
// (not served): the tag-to-view map of a NativeViewHierarchyManager, a UIImplementation's shadow-node registry
// and that registry's tag-to-node map, each read from the served class's own field.
@file:JvmName("ViewRegistryFork")

package com.facebook.react.uimanager

import android.util.SparseArray
import android.view.View

private fun <T> Any.forkField(owner: Class<*>, name: String): T =
    owner.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

fun NativeViewHierarchyManager.getTagsToViews(): SparseArray<View> =
    forkField(NativeViewHierarchyManager::class.java, "mTagsToViews")

val UIImplementation.shadowNodeRegistry: ShadowNodeRegistry
    get() = forkField(UIImplementation::class.java, "mShadowNodeRegistry")

fun ShadowNodeRegistry.getTagsToCSSNodes(): SparseArray<ReactShadowNode<*>> =
    forkField(ShadowNodeRegistry::class.java, "mTagsToCSSNodes")
