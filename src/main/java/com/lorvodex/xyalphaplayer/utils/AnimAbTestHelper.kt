package com.lorvodex.xyalphaplayer.utils

/**
 * The alpha player's experiment switches, set by the host from its experiments; both are off until
 * it sets them. asyncOperate picks the player that works on its own handler thread, asyncStart has
 * the media player prepare a file on a worker thread.
 */
object AnimAbTestHelper {
    @JvmStatic
    var asyncOperate: Boolean = false

    @JvmStatic
    var asyncStart: Boolean = false

    @JvmStatic
    fun useAsyncOperate(): Boolean = asyncOperate

    @JvmStatic
    fun useAsyncStart(): Boolean = asyncStart
}
