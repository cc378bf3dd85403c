package com.sellafen.slytherin.biz_common.fragment.collection

import android.util.Log

/**
 * Shared helpers that the project's files call by this name. Only the members the built files
 * call are here.
 */
object ComparisonHelper {

    /**
     * Writes a debug line under the given tag.
     */
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
