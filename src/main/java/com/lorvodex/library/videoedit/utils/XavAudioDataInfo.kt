/*
 * A single audio item to play, identified only by its url string.
 */
package com.lorvodex.library.videoedit.utils

data class XavAudioDataInfo(val url: String)
