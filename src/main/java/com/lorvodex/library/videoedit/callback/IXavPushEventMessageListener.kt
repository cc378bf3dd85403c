package com.lorvodex.library.videoedit.callback

/**
 * Single-method callback that receives a message as a plain String.
 */
interface IXavPushEventMessageListener {

    fun handleMessage(message: String)
}
