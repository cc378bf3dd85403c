/*
 * Declares a renderer contract: setup for a video size, per-frame drawing of a texture, clearing,
 * an init check and teardown.
 */
package com.lorvodex.xyalphaplayer.render

import android.content.Context

interface IRender {

    fun onDrawFrame(textureId: Int): Int

    fun initImageSize(context: Context, videoWidth: Int, videoHeight: Int)

    fun wipeContent(width: Int, height: Int)

    fun isInitialized(): Boolean

    fun destroy()
}
