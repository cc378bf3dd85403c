/*
 * Builds, only when invoked, the log line for a tree's view attaching to the window, with its hash
 * and root flag.
 */
package com.lorvodex.android.sellavel.internal

import android.view.ViewGroup
import com.lorvodex.android.sellavel.render.ComponentTree

internal class AttachLogMessage(private val tree: ComponentTree<out ViewGroup>) : () -> Any? {
    override fun invoke(): Any {
        return "onViewAttachedToWindow rootComponent=${tree.hashCode()} isRootComponent=${tree.isRoot}"
    }
}
