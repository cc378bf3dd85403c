/*
 * Keeps a per-conversation cache of recommended questions and also receives pushes over LongLink,
 * whose batches are queued to a single-thread dispatch executor. getRecommendData first evicts
 * entries older than an hour or from an earlier day. It then serves and removes a cached entry, or
 * starts fetchFromServer; the fetching flag keeps that to one request in flight. updateCache
 * stamps new entries with the receive time and date, then signals global listeners and hands each
 * entry to its conversation's listener. A listener that returns true removes its entry.
 */
package app.evnorex

import app.log.AppLog
import app.longlink.send.ClientConfig
import app.longlink.send.LongLinkClient
import app.recommend.model.RecommendData
import app.recommend.model.RecommendItem
import app.recommend.model.RecommendRequest
import app.recommend.model.RecommendResponse
import app.run2.NamedThreadFactory
import app.account3.AccountManager
import app.config.AppConfigHolder
import com.sellafen.slytherin.biz_common.sig.recommend.RecommendApi
import com.google.gson.Gson
import com.lorvodex.longlink.callback.MessageReceiver
import com.lorvodex.longlink.message.DownMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ralnefen.MessageDispatchTask
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 推荐消息管理器
 * 负责从服务器拉取推荐问题，并通过 LongLink 接收推送更新
 */
object RecommendManager {

    const val TAG = "Sig-Util-Recommend"

    /**
     * 推荐消息更新监听器
     */
    fun interface RecommendUpdateListener {
        fun onRecommendUpdated()
    }

    /**
     * 对话维度的缓存监听器
     * 用于接收特定会话的推荐数据
     */
    fun interface ConversationCacheListener {
        /**
         * 当特定会话的推荐数据更新时回调
         * @param title 服务端返回的推荐问题区块标题
         * @param items 该会话的推荐消息列表
         * @param isFromPush 标记数据来源：true=推送更新，false=拉接口返回(fetchFromServer)
         * @param receivedAtMillis 数据接收时间（毫秒级时间戳），用于判断是否过期
         * @param receivedOnLocalDate 数据接收日期（与 today() 格式一致），用于判断是否跨天
         *
         * 返回 true：消费完成后清除缓存；返回 false：仅通知，缓存保留
         */
        fun onConversationUpdated(title: String?, items: List<RecommendItem>?, isFromPush: Boolean, receivedAtMillis: Long, receivedOnLocalDate: String?): Boolean
    }

    // 当前推荐问题区块标题（响应顶层返回，与 conversationId 无关）
    @Volatile
    var currentTitle: String? = null

    @JvmField val gson = Gson()

    // 监听器列表（CopyOnWriteArrayList 保证线程安全且允许回调中 remove 自身）
    val messageListeners = CopyOnWriteArrayList<RecommendUpdateListener>()
    
    // 对话维度的缓存监听器（key: conversationId）
    @JvmField val conversationListeners = ConcurrentHashMap<String, ConversationCacheListener>()

    // 缓存：conversationId -> RecommendData
    @JvmField val recommendCache = ConcurrentHashMap<String, RecommendData>()

    // LongLink 客户端（推荐问题推送通道）
    var longLinkClient: LongLinkClient? = null

    // LongLink 消息派发执行器（单线程）
    val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(1))

    // 协程作用域（用于网络请求）
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // API 客户端（延迟初始化，使用 biz-common 模块）
    val api: RecommendApi by lazy {
        // The service is created on the first access of api, so the first fetch pays for it rather
        // than object initialization.
        AppConfigHolder.getService("edith").create(RecommendApi::class.java)
    }

    // 创建 LongLink 客户端，收到的推送交给派发执行器处理
    init {
        // The receiver only queues each pushed batch on the single-thread executor, so dispatch
        // leaves the LongLink callback thread and batches run one at a time in the order they were
        // queued.
        val receiver = object : MessageReceiver {
            override fun onMessage(list: MutableList<DownMessage>) {
                executor.execute(MessageDispatchTask(list, 1))
            }
        }
        // longLinkClient is initialized to null before this block runs, so the client is built
        // here; it gets its own single-thread executor, separate from the dispatch executor.
        if (longLinkClient == null) {
            val service = Executors.newSingleThreadExecutor()
            val config = ClientConfig()
            config.tag = "sigma_query_recommend"
            config.executor = service
            config.serializeType = "protobuf"
            val client = LongLinkClient(config)
            client.messageReceiver = receiver
            client.start()
            longLinkClient = client
        }
    }

    // ========== 缓存管理 ==========

    // 缓存有效时长：1 小时
    private const val CACHE_MAX_DURATION_MS = 60 * 60 * 1000L

    // 正在从服务器拉取中，防止重复请求
    val fetching = AtomicBoolean(false)

    /** 当前本地日期（年-月-日，取自 Calendar 字段），与缓存暂存时的 receivedOnLocalDate 格式一致 */
    fun today(): String = Calendar.getInstance().run {
        "${get(Calendar.YEAR)}-${get(Calendar.MONTH)}-${get(Calendar.DAY_OF_MONTH)}"
    }

    /** 判断缓存是否过期（时间 ≥1 小时 或 跨天） */
    fun isCacheStale(timestamp: Long, date: String?): Boolean =
        System.currentTimeMillis() - timestamp >= CACHE_MAX_DURATION_MS ||
            date != today()

    /** 移除缓存中已过期或跨天的条目 */
    fun evictExpired() {
        // Example: an entry received at 09:10 survives at 09:50 and is removed at 10:10, and one
        // received at 23:50 is removed at 00:05 because the date string changed. Both dates come
        // from today(), so its zero-based Calendar month still compares consistently.
        recommendCache.entries.removeAll { (_, data) ->
            isCacheStale(data.receivedAtMillis, data.receivedOnLocalDate)
        }
    }

    /**
     * 拉取推荐问题
     * @param conversationId 会话ID，为空表示新会话
     * @param isFromPush 为 true 时跳过缓存，直接拉接口
     * @param callback 查询回调：
     *   - 缓存命中：立即返回缓存数据（并从缓存移除），不拉接口
     *   - 正在拉取中：返回该会话的缓存（并移除），没有则返回 null
     *   - 其他情况：拉取接口，完成后回调
     */
    fun getRecommendData(
        conversationId: String?,
        isFromPush: Boolean,
        callback: ((RecommendData?) -> Unit)?,
    ) {
        // 每次调用时清理过期缓存
        evictExpired()
        // Push-triggered calls skip the cache lookup and go straight to the fetching check.
        if (!isFromPush) {
            // 查缓存
            evictExpired()
            // With a null conversationId, any cached entry counts as a hit, but nothing is removed
            // and the callback receives null, with no fetch started.
            val hasCache = if (conversationId != null) recommendCache.containsKey(conversationId)
                           else recommendCache.isNotEmpty()
            if (hasCache) {
                // 缓存命中 → 立即返回并移除
                val data = if (conversationId != null) recommendCache.remove(conversationId)
                           else null
                callback?.invoke(data)
                AppLog.logDebug(TAG, "getRecommendData: returned and removed cached data for $conversationId")
                return
            }
        }
        // A second caller does not wait for the running fetch; it takes and removes its own
        // conversation's entry, or gets null.
        if (fetching.get()) {
            AppLog.logDebug(TAG, "getRecommendData: already fetching, skip")
            // 正在拉取时走缓存兜底，命中后同样 remove
            val cached = if (conversationId != null) recommendCache.remove(conversationId) else null
            callback?.invoke(cached)
            return
        }
        val onOk = CacheCallback(conversationId, callback, 0)
        fetchFromServer(conversationId, callback = onOk)
    }

    /**
     * @param callback 拉取完成后以接口返回（或当前缓存）执行回调
     */
    private fun fetchFromServer(
        conversationId: String?,
        callback: CacheCallback,
    ) {
        // CAS 保护：防止并发拉取
        if (!fetching.compareAndSet(false, true)) {
            // Losing the compare-and-set covers the race after the fetching check in
            // getRecommendData. The caller is answered at once with currentTitle and every cached
            // entry, and those entries stay in the cache.
            AppLog.logDebug(TAG, "fetchFromServer: already fetching, skip")
            // 兜底：用当前缓存唤醒回调（不做 remove，数据留给下次请求时消费）
            evictExpired()
            callback.invoke(RecommendResponse(title = currentTitle, recommendList = recommendCache.values.toList()))
            return
        }

        // Location and user ID are read when the call is made, and the request runs on the IO
        // scope. fetchFromServerSuspend clears fetching when it ends.
        val cachedLocation = LocationCache.readCachedLocation()
        val userId2 = AccountManager.getUserId2()
        val request = RecommendRequest(userId2 = userId2, geoLocation = cachedLocation)
        scope.launch { fetchFromServerSuspend(request, callback) }
    }

    // 更新缓存并通知监听器
    fun updateCache(
        response: RecommendResponse,
        isFromPush: Boolean,
    ) {
        // 1. 更新 title（null 不覆盖旧值）
        response.title?.let { currentTitle = it }

        // One timestamp and one date are taken for the whole response, so all entries from the
        // same batch expire together.
        val receivedAtMillis = System.currentTimeMillis()
        val receivedOnLocalDate = today()

        // 2. 按 conversationId 缓存，同一 conversationId 以最后有效数据为准；
        //    无有效消息（recommendItems 为 null 或空）则不缓存该会话
        response.recommendList?.forEach { data ->
            data.conversationId?.let { conversationId ->
                val hasValidItems = data.recommendItems?.isNotEmpty() == true
                if (hasValidItems) {
                    // Only entries with a conversationId and at least one item are stored,
                    // replacing any earlier entry for that conversation. For example, a list with
                    // A (2 items) and B (empty) caches only A and leaves any old B entry in place.
                    recommendCache[conversationId] = data.copy(
                        receivedAtMillis    = receivedAtMillis,
                        receivedOnLocalDate = receivedOnLocalDate,
                    )
                }
            }
        }

        AppLog.logDebug(
            TAG, "Cache updated: title=${currentTitle}, cacheSize=${recommendCache.size}, isFromPush=$isFromPush"
        )
        // Eviction runs after insertion, so fresh entries remain while stale ones from earlier
        // batches are dropped before the snapshot is taken.
        evictExpired()

        // 3. 取缓存快照后通知全局监听器
        val snapshot = recommendCache.values.toList()
        // Global listeners get only a signal, not data. Each listener's exception is logged
        // separately, so one failing listener does not stop the rest. The snapshot above fixes
        // which entries are delivered below, even if callbacks change the cache.
        messageListeners.forEach { listener ->
            try {
                listener.onRecommendUpdated()
            } catch (e: Exception) {
                AppLog.logError(TAG, "Listener callback error: ${e.message}")
            }
        }

        // 4. 按快照通知对话维度的监听器
        snapshot.forEach { data ->
            data.conversationId?.let { conversationId ->
                conversationListeners[conversationId]?.let { listener ->
                    try {
                        // An entry is delivered only when its conversation has a registered
                        // listener, and the entry's own title takes precedence over currentTitle.
                        val returnCleared = listener.onConversationUpdated(
                            title               = data.title ?: currentTitle,
                            items               = data.recommendItems,
                            isFromPush          = isFromPush,
                            receivedAtMillis    = data.receivedAtMillis,
                            receivedOnLocalDate = data.receivedOnLocalDate,
                        )
                        // A true return removes the entry, so getRecommendData will not serve it
                        // again; false leaves it for a later read.
                        if (returnCleared) {
                            recommendCache.remove(conversationId)
                            AppLog.logDebug(TAG, "Notified conversation listener: $conversationId, isFromPush=$isFromPush, cache removed")
                        } else {
                            AppLog.logDebug(TAG, "Notified conversation listener: $conversationId, isFromPush=$isFromPush, cache retained")
                        }
                    } catch (e: Exception) {
                        AppLog.logError(TAG, "Conversation listener callback error: ${e.message}")
                    }
                }
            }
        }
    }

}
