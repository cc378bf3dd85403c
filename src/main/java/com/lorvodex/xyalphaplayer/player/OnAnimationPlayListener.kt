/*
 * Simpler play callbacks in which only onCompletion and onError must be implemented; the others
 * default to doing nothing.
 */
package com.lorvodex.xyalphaplayer.player

interface OnAnimationPlayListener {
    fun onReady() {

    }

    fun onStart(url: String) {

    }

    fun onCompletion(url: String)

    fun onPlayInfoReceive(what: Int, url: String){}

    fun onError(url: String, code: Int, error: Throwable)

}
