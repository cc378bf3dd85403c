/*
 * The three states the queue player moves between; STOPPED is its initial state.
 */
package com.lorvodex.library.videoedit.utils

enum class XavAudioQueuePlayerState {
    STOPPED,
    PLAYING,
    PAUSED
}
