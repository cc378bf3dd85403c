/*
 * Gson-parsed settings; preMultiply stays mutable so the resolver can set it afterwards.
 */
package com.lorvodex.xyalphaplayer.resolver

data class AnimationConfigBean(
    val version: Int,
    val mode: Int,
    val srcVideo: String,
    val duration: Long,
    val fps: Int,
    val height: Int,
    val width: Int,
    var preMultiply: Int = 1
)
