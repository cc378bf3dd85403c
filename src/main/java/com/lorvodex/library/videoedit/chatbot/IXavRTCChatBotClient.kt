/*
 * Combines bot control with RTC room calls. createBot takes either one config string or a URL, a
 * user id and a voice.
 */
package com.lorvodex.library.videoedit.chatbot

interface IXavRTCChatBotClient {
    fun createBot(config: String)

    fun createBot(url: String, userId: String, voice: String)

    fun queryVoicesAndScenes()

    fun interruptBot()

    fun destroyBot()

    fun muteMicrophone(mute: Boolean): Int

    fun enterRoom(config: Map<String, Any>): Int

    fun leaveRoom()

    fun release()

    fun getRoomName(): String

    fun setRoomName(roomName: String)
}
