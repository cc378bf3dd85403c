// Stands in for the patched React Native fork's turbo-list members of UIViewOperationQueue and
// ReactShadowNode, which the served react-android 0.72.6 lacks (not served): the fork opens the
// queue's view operations (private there) to the turbo-list hook, marks each with the turbo-list flags
// and root tag, builds a turbo render update operation for a data node, and keeps a node's snapshot
// decorator tree and its style props. Here the operations are told apart by their nested class name,
// their tag is read by reflection, and flags, snapshots and props are kept per object.
@file:JvmName("UIViewOperationQueueFork")

package com.facebook.react.uimanager

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.UIViewOperationQueue.UIOperation
import java.util.Collections
import java.util.WeakHashMap

private const val OP_PREFIX = "com.facebook.react.uimanager.UIViewOperationQueue$"

/** True when this operation is the queue's nested operation class of that simple name. */
fun UIOperation.isQueueOperation(simpleName: String): Boolean = javaClass.name == OP_PREFIX + simpleName

/** True when this operation is one of the queue's view operations (those that carry a view tag). */
val UIOperation.isViewOperation: Boolean
    get() {
        var type: Class<*>? = javaClass
        while (type != null) {
            if (type.name == OP_PREFIX + "ViewOperation") return true
            type = type.superclass
        }
        return false
    }

/** The view tag of a view operation (its mTag field), or -1 for other operations. */
val UIOperation.mTag: Int
    get() {
        if (!isViewOperation) return -1
        val field = Class.forName(OP_PREFIX + "ViewOperation").getDeclaredField("mTag")
        field.isAccessible = true
        return field.getInt(this)
    }

private class TurboOpFlags {
    var relative = false
    var data = false
    var rootTag = -1
}

private val opFlags: MutableMap<UIOperation, TurboOpFlags> = Collections.synchronizedMap(WeakHashMap())

private fun UIOperation.flags(): TurboOpFlags = synchronized(opFlags) { opFlags.getOrPut(this) { TurboOpFlags() } }

var UIOperation.mIsTurboRenderDataRelativeOp: Boolean
    get() = opFlags[this]?.relative ?: false
    set(value) {
        flags().relative = value
    }

var UIOperation.mIsTurboRenderDataOp: Boolean
    get() = opFlags[this]?.data ?: false
    set(value) {
        flags().data = value
    }

var UIOperation.mRootTag: Int
    get() = opFlags[this]?.rootTag ?: -1
    set(value) {
        flags().rootTag = value
    }

/**
 * The fork's turbo render update for one data node: which cell positions to re-render, over how many
 * children, with the node's snapshot tree. The fork's native turbo-list view that consumes it is not
 * in this build, so executing it only records it as the node's last update.
 */
class TurboRenderUpdateOperation(
    val themedContext: ThemedReactContext?,
    val reactTag: Int,
    val rootTag: Int,
    val positions: ReadableArray,
    val nodeDecorator: Any?,
    val nodeDecoratorRegistry: Any?,
    val turboRenderOpIds: List<Int>
) : UIOperation {
    override fun execute() {
        lastTurboRenderUpdates[reactTag] = this
    }

    companion object {
        /** The last executed update per data node tag. */
        val lastTurboRenderUpdates: MutableMap<Int, TurboRenderUpdateOperation> = Collections.synchronizedMap(HashMap())
    }
}

fun UIViewOperationQueue.newTurboRenderUpdateInstance(
    themedContext: ThemedReactContext?,
    reactTag: Int,
    rootTag: Int,
    positions: ReadableArray,
    nodeDecorator: Any?,
    nodeDecoratorRegistry: Any?,
    turboRenderOpIds: List<Int>
): UIOperation = TurboRenderUpdateOperation(
    themedContext, reactTag, rootTag, positions, nodeDecorator, nodeDecoratorRegistry, turboRenderOpIds
)

private class SnapShot(val decorator: Any?, val registry: Any?)

private val snapShots: MutableMap<ReactShadowNode<*>, SnapShot> = Collections.synchronizedMap(WeakHashMap())
private val nodeStyles: MutableMap<ReactShadowNode<*>, Map<String, Any?>> = Collections.synchronizedMap(WeakHashMap())

/** Keeps the node's snapshot decorator tree (a ShadowNodeDecorator) and its registry. */
fun ReactShadowNode<*>.setSnapShotShadowTree(nodeDecorator: Any?, registry: Any?) {
    snapShots[this] = SnapShot(nodeDecorator, registry)
}

val ReactShadowNode<*>.nodeDecorator: Any?
    get() = snapShots[this]?.decorator

val ReactShadowNode<*>.nodeDecoratorRegistry: Any?
    get() = snapShots[this]?.registry

/** The node's style props as last set through this property, or null when none were. */
var ReactShadowNode<*>.stylesMap: Map<String, Any?>?
    get() = nodeStyles[this]
    set(value) {
        if (value == null) nodeStyles.remove(this) else nodeStyles[this] = value
    }
