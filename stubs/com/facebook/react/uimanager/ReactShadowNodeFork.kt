// Stands in for the patched React Native fork's turbo-list members of ReactShadowNode, which the served
// react-android lacks (not served): the tag of the turbo-list data node a node belongs to
// (turboRenderDataTag) and of its cell root (turboRenderDataCellRootTag), kept per node; both are -1
// (View.NO_ID) until set, and a node with a data tag counts as related to a turbo-list data node.
@file:JvmName("ReactShadowNodeFork")

package com.facebook.react.uimanager

import java.util.Collections
import java.util.WeakHashMap

private const val NO_TAG = -1

private val dataTags: MutableMap<ReactShadowNode<*>, Int> = Collections.synchronizedMap(WeakHashMap())
private val cellRootTags: MutableMap<ReactShadowNode<*>, Int> = Collections.synchronizedMap(WeakHashMap())

var ReactShadowNode<*>.turboRenderDataTag: Int
    get() = dataTags[this] ?: NO_TAG
    set(value) {
        dataTags[this] = value
    }

var ReactShadowNode<*>.turboRenderDataCellRootTag: Int
    get() = cellRootTags[this] ?: NO_TAG
    set(value) {
        cellRootTags[this] = value
    }

val ReactShadowNode<*>.isTurboRenderDataRelativeNode: Boolean
    get() = turboRenderDataTag != NO_TAG
