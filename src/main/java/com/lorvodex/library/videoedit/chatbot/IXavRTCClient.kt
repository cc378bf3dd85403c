/*
 * Small room interface: mute, enter a room by id with a config, and leave.
 */
package com.lorvodex.library.videoedit.chatbot

interface IXavRTCClient {
    fun muteMicrophone(mute: Boolean): Int

    fun enterRoom(roomId: String, config: Map<String, Any>): Int

    fun leaveRoom()
}
