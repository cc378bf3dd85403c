/*
 * Subscribes to a long-link push channel and turns its messages into ValleNoPageArgs for
 * registered listeners. The object's init runs on first access: when the push-take-pic switch is
 * on, it creates and starts a LongLinkClient, passes received down messages to a single background
 * thread, and registers a LoginStateForwarder under the same biz id. handleMessage parses a text
 * payload in two JSON passes, first an outer wrapper and then a list of raw events held as a
 * string inside it. It keeps the events that carry a noteId and hands the whole list to every
 * listener in the listeners map. Exceptions at each stage are logged rather than thrown.
 */
package com.dorbevo.sigma.valleno

import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.lorvodex.longlink.callback.MessageReceiver
import com.lorvodex.longlink.message.DownMessage
import app.config4.ConfigSyncManager
import app.connect.LoginListener
import app.log.AppLog
import app.longlink.send.ClientConfig
import app.longlink.send.LongLinkClient
import app.longlink.send.LongLinkManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import numeric.StringUtils
import ralnefen.MessageDispatchTask
import app.run2.BackgroundThreadFactory

/**
 * 截图事件管理器
 * 负责监听长链消息，解析并分发给订阅者
 */
object ScreenshotEventManager {

    private const val TAG = "ScreenshotEventManager"
    /**
     * The same biz id is the client config tag and the key passed to LongLinkManager.setUserId.
     */
    private const val LONGLINK_BIZ_ID = "sigma_client_gen_pic_notify"

    /**
     * One Gson instance serves both parsing passes in handleMessage.
     */
    private val gson = Gson()

    /**
     * 事件监听器接口
     */
    interface ScreenshotEventListener {
        /**
         * 收到截图事件（已转换为 ValleNoPageArgs）
         * @param events 事件列表
         */
        fun onEventsReceived(events: List<ValleNoPageArgs>)

        /**
         * 登录状态变化
         * @param state 登录状态
         */
        fun onEvent(state: LoginListener.LoginState)
    }

    /**
     * 长链消息包装类
     */
    private data class MessageWrapper(
        @SerializedName("eventType") val eventType: Int,
        @SerializedName("index") val index: Int,
        @SerializedName("messageBody") val messageBody: String
    )

    /**
     * 原始截图事件数据
     */
    data class ScreenshotEventRaw(
        @SerializedName("noteId") val noteId: String? = null,
        @SerializedName("startTime") val startTime: Long? = null,
        @SerializedName("userId") val userId: String? = null,
        @SerializedName("source") val source: Int = -1
    )

    // 监听器列表，支持多个订阅者
    @JvmField val listeners = ConcurrentHashMap<String, ScreenshotEventListener>()

    // 长链客户端
    @JvmField internal var longLinkClient: LongLinkClient? = null

    // 后台线程池
    private val executor = Executors.newSingleThreadExecutor(BackgroundThreadFactory(1))

    /**
     * Init runs once per process, so the config switch is read only at first access; this object
     * subscribes nowhere else.
     */
    init {
        // 初始化长链消息接收器
        val messageReceiver = object : MessageReceiver {
            override fun onMessage(messages: MutableList<DownMessage>) {
                AppLog.logDebug(TAG, "===== 收到push消息开始处理=====")
                // The callback only queues work; the single-thread executor runs one
                // MessageDispatchTask at a time, in arrival order.
                executor.execute(MessageDispatchTask(messages, 2))
            }
        }

        // With the switch off, no client is created and no forwarder is registered.
        if (!ConfigSyncManager.isUsePushTakePic()) {
            AppLog.logDebug(TAG, "switch_key_push_take_pic 关闭，不订阅长链消息")
        } else {
            // 初始化并启动长链客户端
            if (longLinkClient == null) {
                AppLog.logDebug(TAG, "===== 开始订阅长链消息, bizId: $LONGLINK_BIZ_ID =====")
                val clientConfig = ClientConfig().apply {
                    tag = LONGLINK_BIZ_ID
                    executor = Executors.newSingleThreadExecutor()
                    serializeType = "protobuf"
                }
                longLinkClient = LongLinkClient(clientConfig).apply {
                    AppLog.logDebug(TAG, "设置 MessageReceiver")
                    // The receiver is attached before start() so it is in place when the client
                    // begins delivering.
                    this.messageReceiver = messageReceiver
                    AppLog.logDebug(TAG, "启动 LongLinkClient")
                    start()
                }
                AppLog.logDebug(TAG, "长链客户端创建完成")
            }

            // The forwarder is registered whenever the switch is on, even if a client already
            // existed.
            val notifyListener = LoginStateForwarder()
            LongLinkManager.setUserId(LONGLINK_BIZ_ID, notifyListener)
            AppLog.logDebug(TAG, "===== 长链消息订阅完成 =====")
        }
    }

    /**
     * 处理长链消息
     * @param text 长链消息文本
     */
    fun handleMessage(text: String) {
        // Any exception from parsing or dispatch that a listener wrapper does not catch ends here,
        // in the outer catch.
        try {
            // 解析消息体（两层JSON解析）
            val wrapper = gson.fromJson(text, MessageWrapper::class.java)
            val messageBody = wrapper.messageBody
            //解析message"messageBody":[{},{}]
            if (StringUtils.isEmpty(messageBody)) {
                AppLog.logWarn(TAG, "messageBody 为空")
                return
            }

            // The TypeToken subclass keeps the List element type, which a plain class literal
            // would lose to erasure.
            val eventList = gson.fromJson<List<ScreenshotEventRaw>>(
                messageBody,
                ScreenshotEventRawListType().type
            )
            AppLog.logDebug(TAG, "=====解析消息,数量${eventList.size} ====")

            // A body of "[]" parses to an empty list and stops here.
            if (eventList.isEmpty()) {
                AppLog.logWarn(TAG, "解析到空事件列表")
                return
            }

            // 转换为 ValleNoPageArgs 列表
            val pageArgsList = eventList.mapNotNull { raw ->
                try {
                    // Events without a noteId are dropped. Every push event gets scene "6" and
                    // source "third_import"; the event's numeric source goes to sportSource (Int, as read for tracking).
                    raw.noteId?.let { noteId ->
                        ValleNoPageArgs(
                            noteId = noteId,
                            startTime = raw.startTime,
                            scene = "6",
                            source = "third_import",
                            sportSource = raw.source
                        )
                    }
                } catch (e: Exception) {
                    // A failure on one event drops only that event; with three raw events, one
                    // lacking a noteId, two page args remain.
                    AppLog.logError(TAG, "转换事件失败: ${e.message}", e)
                    null
                }
            }

            // Listeners are called only if at least one event produced page args.
            if (pageArgsList.isEmpty()) {
                AppLog.logWarn(TAG, "转换后事件列表为空")
                return
            }

            // 分发给所有监听器
            listeners.values.forEach { listener ->
                try {
                    // Every listener receives the same list; map iteration order is unspecified.
                    listener.onEventsReceived(pageArgsList)
                } catch (e: Exception) {
                    // One listener's exception is logged, and the remaining listeners still run.
                    AppLog.logError(TAG, "监听器处理事件异常: ${e.message}", e)
                }
            }

        } catch (e: Exception) {
            AppLog.logError(TAG, "解析消息失败: ${e.message}, data: $text", e)
        }
    }
}
