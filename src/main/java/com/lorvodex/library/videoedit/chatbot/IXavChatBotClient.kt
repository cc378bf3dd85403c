/*
 * Declares the chat-bot operations: setup, text, audio, TTS, interruption and teardown. No method
 * returns a value.
 */
package com.lorvodex.library.videoedit.chatbot

interface IXavChatBotClient {
    fun queryVoicesAndScenes()

    fun createBot(userId: String, scene: String)

    fun tts(text: String, voice: String, scene: String)

    fun chatWithAudio(audio: String)

    fun chatWithText(text: String)

    fun cancelTTS()

    fun interruptBot()

    fun destroyBot()

    fun release()
}
