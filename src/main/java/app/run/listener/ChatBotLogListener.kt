/*
 * Mirrors each chat-bot callback into both logcat, under the "ChatBot" tag, and the test
 * activity's multiline text view. Each handler builds one message prefixed with the event kind,
 * logs it, then appends it with a timestamp. TTS messages also feed the activity's audio player,
 * which makes onTTSMessage the only handler with a side effect beyond display. Errors show only
 * the throwable's message, not its stack trace.
 */
package app.run.listener

import android.util.Log
import com.dorbevo.sigma.run.activity.ChatBotTestActivity
import com.lorvodex.library.videoedit.callback.IXavChatBotListener
import com.lorvodex.library.videoedit.chatbot.XavChatBotCommonRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotCreateBotRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotDestroyBotRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotGetVoiceSceneRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotPushEventTTSMessageData
import com.lorvodex.library.videoedit.chatbot.XavChatBotPushEventTxtMessageData
import com.lorvodex.library.videoedit.utils.XavAudioDataInfo

class ChatBotLogListener(private val activity: ChatBotTestActivity) : IXavChatBotListener {
    override fun onError(e: Throwable) {
        val msg = "Error: ${e.message}"
        Log.d("ChatBot", msg)
        // with(activity) makes the activity an implicit receiver, and the appendWithTimestamp call
        // on the binding's text view is resolved in that scope; every handler below repeats this
        // pattern.
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }

    override fun onBotCreated(d: XavChatBotCreateBotRespData) {
        val msg = "Bot Created: $d"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }

    override fun onTxtMessage(data: XavChatBotPushEventTxtMessageData) {
        val msg = "Text Message: $data"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }

    override fun onTTSMessage(data: XavChatBotPushEventTTSMessageData) {
        val msg = "TTS Message: $data"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }

        // Only a non-empty audio URL is queued, so a TTS event without audio is logged and shown
        // but plays nothing.
        if (data.audioURL != "") {
            activity.audioPlayer.enqueue(
                XavAudioDataInfo(data.audioURL)
            )
            // play is called after each enqueue so that playback starts even when the player was
            // idle.
            activity.audioPlayer.play()
        }
    }

    override fun onTTSResponseReceived(data: XavChatBotCommonRespData) {
        val msg = "TTS Response: $data"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }

    override fun onCancelTTSResponseReceived(data: XavChatBotCommonRespData) {
        val msg = "Cancel TTS Response: $data"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }

    override fun onAudioChatResponseReceived(data: XavChatBotCommonRespData) {
        val msg = "Audio Chat Response: $data"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }

    override fun onBotDestroyed(data: XavChatBotDestroyBotRespData) {
        val msg = "Bot Destroyed: $data"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }

    override fun onBotInterrupted(data: XavChatBotCommonRespData) {
        val msg = "Bot Interrupted: $data"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }

    override fun onVoicesAndScenesUpdate(d: XavChatBotGetVoiceSceneRespData) {
        val msg = "Voices and Scenes Update: $d"
        Log.d("ChatBot", msg)
        with(activity) { binding.tvMultiline.appendWithTimestamp(msg) }
    }
}
