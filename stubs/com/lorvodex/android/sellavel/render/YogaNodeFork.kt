// Stand-in for the node methods of the app's yoga fork (not served; its layout is native and
// doesn't run on this host): sticky, stickerMark, stickerBorder, stickerMotion and touchAop, which
// the served com.facebook.yoga.YogaNode lacks. Each value is kept per node, for reading back.
package com.lorvodex.android.sellavel.render

import com.facebook.yoga.YogaNode
import java.util.WeakHashMap

/** What the fork's methods last set on one node. */
class YogaNodeForkValues {
    var sticky: Boolean = false
    var stickerMark: String? = null
    var stickerBorder: String? = null
    var stickerMotion: String? = null
    var touchAop: Boolean = false
}

private val forkValueTable = WeakHashMap<YogaNode, YogaNodeForkValues>()

/** The values set on this node, or null when none was. */
val YogaNode.forkValues: YogaNodeForkValues?
    get() = synchronized(forkValueTable) { forkValueTable[this] }

private fun YogaNode.setForkValue(set: YogaNodeForkValues.() -> Unit) {
    synchronized(forkValueTable) { forkValueTable.getOrPut(this) { YogaNodeForkValues() }.set() }
}

fun YogaNode.sticky(stickyNode: Boolean) = setForkValue { sticky = stickyNode }

fun YogaNode.stickerMark(sticker: String) = setForkValue { stickerMark = sticker }

fun YogaNode.stickerBorder(sticker: String) = setForkValue { stickerBorder = sticker }

fun YogaNode.stickerMotion(interactions: String) = setForkValue { stickerMotion = interactions }

fun YogaNode.touchAop(touchAop: Boolean) = setForkValue { this.touchAop = touchAop }
