/*
 * Keeps a tag-to-shadow-node registry taken from a snapshot and answers whether a tag lies inside
 * a TurboList.
 */
package com.facebook.react.uimanager.turbolist

import android.util.SparseArray
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ReactShadowNode

object TurboTagsHelper {
    private var mTagRegistry: SparseArray<ReactShadowNode<*>>? = null

    @JvmStatic
    fun isTurboChild(reactContext: ReactContext, tag: Int): Boolean {
        if (!TurboListSwitcher.enableTurboList(reactContext)) {
            return false
        }
        // False when no snapshot is set or the tag is absent. Only ancestors are checked, so a
        // TurboList's own tag gives false unless another TurboList encloses it.
        var node = mTagRegistry?.get(tag) ?: return false
        while (node.parent != null) {
            if (node.parent?.viewClass == TurboListConstants.TURBO_LIST_CLASS_NAME) {
                return true
            }
            node = node.parent ?: break
        }
        return false
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun setTurboSnapshot(snapshot: SparseArray<*>?) {
        // A null snapshot clears the registry; otherwise the registry holds a clone of the array
        // passed in.
        if (snapshot == null) {
            mTagRegistry = null
        } else {
            if (mTagRegistry == null) {
                mTagRegistry = snapshot.clone() as SparseArray<ReactShadowNode<*>>
            } else {
                mTagRegistry = snapshot.clone() as SparseArray<ReactShadowNode<*>>
            }
        }
    }
}
