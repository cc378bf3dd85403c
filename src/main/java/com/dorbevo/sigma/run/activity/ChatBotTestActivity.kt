/*
 * A developer screen that exercises a voice chatbot SDK over a long-link connection and an HTTP
 * bridge. onCreate asks for storage and audio permissions and starts a LongLinkClient whose
 * receiver is tied to this activity. It then registers the user id and builds
 * XavChatBotImplementation from the config, HttpClientAdapter, a log listener and the push event
 * manager. Each button calls one method that forwards to chatBotClient or the audio player.
 * HttpClientAdapter turns the SDK's post requests into a Retrofit call and hands the body text or
 * the error to the SDK callback on the main thread.
 */
package com.dorbevo.sigma.run.activity

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.account3.AccountManager
import app.longlink.send.ClientConfig
import app.longlink.send.LongLinkClient
import app.longlink.send.LongLinkManager
import app.run.listener.ChatBotLogListener
import app.run.listener.ChatBotMessageReceiver
import app.run.listener.LoginStatusListener
import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.run.databinding.DevkitActRtcchatbottestConfigBinding
import com.lorvodex.library.videoedit.chatbot.BodyEncoding
import com.lorvodex.library.videoedit.chatbot.IXavHTTPClient
import com.lorvodex.library.videoedit.chatbot.XavChatBotConfig
import com.lorvodex.library.videoedit.chatbot.XavChatBotImplementation
import com.lorvodex.library.videoedit.chatbot.XavPushEventMessageManager
import com.lorvodex.library.videoedit.utils.XavAudioQueuePlayerImpl
import com.lorvodex.xhstheme.arch.BaseActivity
import app.config.AppConfigHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

class ChatBotTestActivity : BaseActivity() {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DevkitActRtcchatbottestConfigBinding

    /**
     * Passed to the bot in onCreate, so every HTTP post the bot makes goes through
     * HttpClientAdapter.
     */
    private val httpClient = HttpClientAdapter()
    private val chatBotConfig = XavChatBotConfig()
    @JvmField val pushEventManager = XavPushEventMessageManager()
    val audioPlayer = XavAudioQueuePlayerImpl()
    /**
     * Null until onCreate builds it, so the ?. calls in the button handlers do nothing before
     * that.
     */
    @JvmField internal var chatBotClient: XavChatBotImplementation? = null

    companion object {
        const val DEFAULT_FLAG = 0

        // 扩展方法：在主线程更新UI
        @JvmStatic fun TextView.appendText(text: String, newLine: Boolean = true, scrollToTop: Boolean = false) {
            // newLine true adds a trailing newline. scrollToTop true makes a ScrollView parent run
            // fullScroll(FOCUS_DOWN), which moves to the bottom. The scroll is posted so it runs
            // after the current append; any other parent gets no scroll.
            if (newLine) append("$text\n") else append(text)
            // 自动滚动到底部
            if (scrollToTop && parent is ScrollView) {
                (parent as ScrollView).post { (parent as ScrollView).fullScroll(View.FOCUS_DOWN) }
            }
        }
    }

    // 扩展方法：线程安全地追加文本
    fun TextView.appendWithTimestamp(text: String) {
        // For example "[14:05:09] text"; a new formatter is built on each call, using the device
        // locale.
        val timestamp = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
        val fullText = "[$timestamp] $text"
        // Views may only be touched from the main thread, so calls from other threads are posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            appendText(fullText, newLine = true, scrollToTop = true)
        } else {
            Handler(Looper.getMainLooper()).post { appendText(fullText, newLine = true, scrollToTop = true) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated first, and its root becomes the content view.
        binding = DevkitActRtcchatbottestConfigBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        // 请求权限
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), 1
        )

        // 初始化长连接
        val psconfigBuilder = ClientConfig().apply {
            // The same tag string is passed to LongLinkManager.setUserId below.
            tag = "sigma_audio_assistant"
            executor = null
            serializeType = "protobuf"
        }
        LongLinkClient(psconfigBuilder).apply {
            // The receiver holds a reference to this activity.
            messageReceiver = ChatBotMessageReceiver(this@ChatBotTestActivity)
            start()
        }
        LongLinkManager.setUserId("sigma_audio_assistant", LoginStatusListener())

        chatBotConfig.apply {
            // The user id is filled in before the config is handed to XavChatBotImplementation
            // below.
            userId = AccountManager.getUserId2()
        }

        val chatBotLogListener = ChatBotLogListener(this)
        chatBotClient = XavChatBotImplementation(
            chatBotConfig, httpClient,
            null, chatBotLogListener,
            pushEventManager
        )

        // 停止录音，获取服务器返回音频并播放
        binding.btnGetVoice.setOnClickListener { stopVoiceInputAndGetResponse() }

        // 创建语音AI
        binding.btnCreateBot.setOnClickListener { createBot() }

        // 打断音频
        binding.btnInterruptBot.setOnClickListener { interrupt() }

        // 文本交互
        binding.btnTextChat.setOnClickListener { textChat() }

        // 停止音频
        binding.btnStopPlay.setOnClickListener { stopPlaying() }

        // 单独控制tts
        binding.btnTtsTest.setOnClickListener { textToVoice() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bot is destroyed before the client is released.
        chatBotClient?.destroyBot()
        chatBotClient?.release()
    }

    // 第一步，创建语音AI
    fun createBot() {
        // The reply reaches ChatBotLogListener, which logs "Bot Created" or the error.
        chatBotClient?.let { it.createBot(it.getRoomName()) }
    }

    // 停止录音，获取服务器返回音频并播放
    fun stopVoiceInputAndGetResponse() {
        // The reply and its audio reach ChatBotLogListener, which logs and plays them.
        chatBotClient?.chatWithAudio("123456")
    }

    // 停止音频播放
    fun stopPlaying() {
        audioPlayer.stop()
    }

    fun interrupt() {
        chatBotClient?.interruptBot()
    }

    fun textChat() {
    }

    fun textToVoice() {
        // Speaks a fixed text using the configured voice and the client's current messageId.
        chatBotClient?.let { it.tts("我是大狗啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊", chatBotConfig.voice, it.messageId) }
    }

    // 网络请求定义
    interface AIConversationService {
        /**
         * Resolved against the base URL of the "edith" service from AppConfigHolder.
         */
        @POST("/quidd/api/speechai/audioai/conversation")
        fun getService(@Body param: ConversationParam): Observable<ResponseBody>
    }

    /**
     * Gson writes the fields under the JSON names "api" and "body".
     */
    data class ConversationParam(
        @SerializedName("api") private val api: String?,
        @SerializedName("body") private val body: String?
    ) {

        override fun toString(): String {
            return "AIConversationServiceParam(" +
                    "api=" + api +
                    ", body=" + body +
                    ')'
        }
    }

    class HttpClientAdapter : IXavHTTPClient {
        override fun post(
            url: String,
            params: Map<String, Any>,
            encoding: BodyEncoding,
            headers: Map<String, String>?,
            callback: (String?, Throwable?) -> Unit
        ) {
            // A missing key gives null. A value that is not a String makes the cast throw
            // ClassCastException.
            val api = params?.get("api") as String?
            val body = params?.get("body") as String?

            val aiService = AppConfigHolder.getService("edith").create(AIConversationService::class.java)

            // The request runs on the IO scheduler and results arrive on the main thread, so the
            // SDK callback is always invoked there.
            val observable = aiService.getService(
                ConversationParam(
                    api = api,
                    body = body
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The UNBOUND scope ties the subscription to no lifecycle, so it runs until success or
            // error even if the activity is gone.
            observable.`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(
                    { response ->
                        val data = response.source()
                        // The whole response body is read as UTF-8 text and passed with a null
                        // error.
                        callback.invoke(data.readUtf8(), null)
                    },
                    {
                        // On failure the text is null and the Throwable is passed instead.
                        callback.invoke(null, it)
                    }
                )
        }
    }
}
