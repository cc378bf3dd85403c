package app.voice3

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.widget.Toast
import app.log.AppLog
import app.voice.VoiceEvents
import broadcast2.FallbackAudioComposer
import com.dorbevo.sigma.voice.domain.AndroidTtsSdk
import com.lorvodex.library.videoedit.callback.IXavChatBotListener
import com.lorvodex.library.videoedit.chatbot.IXavChatBotClient
import com.lorvodex.library.videoedit.chatbot.XavChatBotCommonRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotConfig
import com.lorvodex.library.videoedit.chatbot.XavChatBotCreateBotRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotDestroyBotRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotGetVoiceSceneRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotPushEventTTSMessageData
import com.lorvodex.library.videoedit.chatbot.XavChatBotPushEventTxtMessageData
import com.lorvodex.library.videoedit.chatbot.XavPushEventMessageManager
import java.util.PriorityQueue
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Plays the run's voice announcements: server TTS for run events (through the chat bot), realtime
 * broadcast audio that arrives by HTTP or long link, local fallback clips and the settings
 * previews. One clip plays at a time; playTtsAndAwait suspends until it ends, fails or is stopped.
 */
object VoiceManager : IXavChatBotListener {
    private const val TAG = "VoiceManager"
    private const val TTS_TIMEOUT_MS = 10_000L
    private const val ESTIMATE_MARGIN_MS = 10_000L

    /** Callbacks of the run screen: errors reach the user, state and text changes are signalled. */
    interface PlaybackListener {
        fun onError(message: String)
        fun onStateChanged()
        fun onTextMessage()
    }

    /** A realtime broadcast as the server sends it, by HTTP reply or long-link push. */
    class RealtimePush(
        @JvmField val reportId: String,
        @JvmField val audioUrl: String,
        @JvmField val priority: Int,
        @JvmField val noBroadcast: Boolean,
        @JvmField val clientFallback: Boolean,
        @JvmField val type: String,
    )

    /** A realtime clip waiting in realtimeQueue; enqueueTimeMs is on the elapsedRealtime clock. */
    class RealtimeAudioItem(
        @JvmField val reportId: String,
        @JvmField val audioUrl: String,
        @JvmField val priority: Int,
        @JvmField val type: String,
        @JvmField val enqueueTimeMs: Long,
    )

    /** What a forced report resolves to: the audio to play, or the request to play the local fallback. */
    class ForcePlayResult(val audioUrl: String, val clientFallback: Boolean)

    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @Volatile var initialized = false
    @Volatile var isReleased = false
    @Volatile var isRestoredRun = false
    @JvmField @Volatile var isRunning = false
    @JvmField @Volatile var isPaused = false
    @Volatile var isPlaying = false
        private set

    lateinit var appContext: Context
    var stateCallback: PlaybackListener? = null
    var audioManager: AudioManager? = null
    var audioPlayer: VoiceAudioPlayer? = null
    internal lateinit var ttsSdk: AndroidTtsSdk

    val chatBotConfig = XavChatBotConfig()
    val chatBotHandler = XavPushEventMessageManager()
    var chatBot: IXavChatBotClient? = null

    var prepareJob: Job? = null
    var endBroadcastJob: Job? = null
    var realtimeJob: Job? = null

    /** Realtime broadcasts that arrived while another clip played; higher priority first, then oldest. */
    val realtimeQueue = PriorityQueue<RealtimeAudioItem>(
        11, compareByDescending<RealtimeAudioItem> { it.priority }.thenBy { it.enqueueTimeMs }
    )
    @Volatile var currentUrl: String? = null

    /** Event keys waiting for synthesis, and keys whose audio must no longer play. */
    val pendingReportIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val deferredReportIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * The report gate: position is the lowest report sequence number that may still play, active
     * whether the gate was last opened (raiseGatePriority) rather than closed.
     */
    val runSessionInfo = RunSessionInfo()

    /** How long a queued realtime clip stays playable. */
    @Volatile var fallbackTimeoutMs = 20_000L
    @Volatile var volumePercent = 50
    @Volatile var sessionIndex = 0

    private val forcePlayFallbacks = ConcurrentHashMap<String, CompletableDeferred<ForcePlayResult>>()
    private val reportSequence = ConcurrentHashMap<String, Int>()
    private val reportTiming = ConcurrentHashMap<String, Long>()
    private val deliveredReports: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private var ttsSpeaker: String? = null
    private var ttsModel: String? = null
    private val ttsMutex = Mutex()
    @Volatile private var pendingTts: CompletableDeferred<String?>? = null

    private val playbackMutex = Mutex()
    @Volatile private var playbackResult: CompletableDeferred<Boolean>? = null
    private var metaType: String? = null
    private var metaReportId: String? = null
    private var metaSource: String? = null
    private val focusListener = AudioFocusRelay()
    private var previewDepth = 0
    private var previewSavedVolume = 0

    fun log(message: String) {
        AppLog.logInfo(TAG, message)
    }

    // ---- set-up and tear-down ----

    /** Prepares the player for the settings screens' previews; the run's own set-up is done by StartRunActivity. */
    fun initForSettings(context: Context) {
        if (!::appContext.isInitialized) appContext = context.applicationContext
        if (audioManager == null) audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioPlayer == null) {
            audioPlayer = VoiceAudioPlayer(appContext, scope).apply {
                onEnded = { onPlaybackComplete(true) }
                onError = { error ->
                    AppLog.logWarn(TAG, "initForSettings: 播放器错误: ${error.message}")
                    onPlaybackComplete(success = false)
                }
                onProgress = { downloadStart, downloadEnd, prepareEnd -> logPlayBegin(downloadStart, downloadEnd, prepareEnd) }
            }
        }
    }

    fun updateSessionIndex(index: Int) {
        sessionIndex = index
        isRunning = true
        log("updateSessionIndex: $index")
    }

    /** Clears what one run left behind: queues, gate, pending requests and playback state. */
    fun resetState() {
        synchronized(realtimeQueue) { realtimeQueue.clear() }
        realtimeJob?.cancel()
        realtimeJob = null
        pendingReportIds.clear()
        deferredReportIds.clear()
        forcePlayFallbacks.values.forEach { it.cancel() }
        forcePlayFallbacks.clear()
        resetReportGate()
        isPaused = false
        isRunning = false
        sessionIndex = 0
        setPlaybackMetadata(null, null, null)
    }

    fun release() {
        log("release")
        stopPlayback()
        resetState()
        prepareJob?.cancel()
        prepareJob = null
        scope.coroutineContext.cancelChildren()
        runCatching { chatBot?.release() }
        chatBot = null
        audioPlayer?.release()
        audioPlayer = null
        abandonAudioFocus()
        stateCallback = null
        initialized = false
        isReleased = true
    }

    // ---- TTS ----

    fun setTtsVoice(speaker: String?, model: String?) {
        ttsSpeaker = speaker
        ttsModel = model
        log("setTtsVoice: speaker=$speaker, model=$model")
    }

    /** Synthesises text with the chat bot's TTS; null when there is no bot, it fails or takes too long. */
    suspend fun requestTtsWithTimeout(text: String): String? {
        val bot = chatBot ?: return null
        return ttsMutex.withLock {
            val deferred = CompletableDeferred<String?>()
            pendingTts = deferred
            try {
                bot.tts(text, ttsSpeaker ?: chatBotConfig.voice, ttsModel ?: "")
                withTimeoutOrNull(TTS_TIMEOUT_MS) { deferred.await() }?.takeIf { it.isNotEmpty() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLog.logWarn(TAG, "requestTtsWithTimeout: ${e.message}")
                null
            } finally {
                pendingTts = null
            }
        }
    }

    /** Rough speaking time of a text: 250 ms a character, between 2 s and 60 s. */
    @JvmStatic
    fun estimateDurationMs(text: String?): Long = ((text?.length ?: 0) * 250L + 1000L).coerceIn(2_000L, 60_000L)

    /** Synthesises a run event's text and plays it unless a newer event superseded it meanwhile. */
    suspend fun handleEvent(event: VoiceEvents.VoiceEvent) {
        val key = event.eventKey
        val audioUrl = requestTtsWithTimeout(key)
        if (audioUrl != null) {
            if (!deferredReportIds.contains(key)) playTtsWithEstimate(audioUrl, estimateDurationMs(key))
        } else {
            log("handleEvent: TTS 合成超时或失败，跳过播报: ${key.take(20)}")
        }
        pendingReportIds.remove(key)
        deferredReportIds.remove(key)
    }

    /** Marks every event still waiting for synthesis as superseded, so its audio is not played. */
    fun resetDeferredQueues() {
        deferredReportIds.addAll(pendingReportIds)
        pendingReportIds.clear()
    }

    val hasDeferredPlayback: Boolean
        get() = currentUrl != null || pendingReportIds.isNotEmpty() || synchronized(realtimeQueue) { realtimeQueue.isNotEmpty() }

    // ---- realtime broadcast ----

    @JvmStatic
    fun registerRealtimeTiming(reportId: String) {
        reportSequence[reportId] = RunSessionInfo.counter.incrementAndGet()
        reportTiming[reportId] = SystemClock.elapsedRealtime()
    }

    fun refreshTimestamp(reportId: String) {
        reportTiming[reportId] = SystemClock.elapsedRealtime()
    }

    fun registerForcePlayFallback(reportId: String): CompletableDeferred<ForcePlayResult> =
        CompletableDeferred<ForcePlayResult>().also { forcePlayFallbacks[reportId] = it }

    fun cancelForcePlayFallback(reportId: String) {
        forcePlayFallbacks.remove(reportId)?.cancel()
    }

    fun raiseGatePriority(priority: Int) {
        synchronized(runSessionInfo) {
            runSessionInfo.position = maxOf(runSessionInfo.position, priority)
            runSessionInfo.active = true
        }
    }

    fun resetReportGate() {
        synchronized(runSessionInfo) {
            runSessionInfo.position = 0
            runSessionInfo.active = false
        }
        reportSequence.clear()
        reportTiming.clear()
        deliveredReports.clear()
    }

    /** A report registered before the gate's position was raised may no longer play. */
    @JvmStatic
    fun shouldPlayRealtime(reportId: String): Boolean {
        val sequence = reportSequence[reportId] ?: return true
        return synchronized(runSessionInfo) { sequence >= runSessionInfo.position }
    }

    fun onRealtimeResponseReceived(
        reportId: String,
        audioUrl: String?,
        priority: Int,
        noBroadcast: Boolean,
        clientFallback: Boolean,
        scene: String?,
    ) {
        deliverRealtime(RealtimePush(reportId, audioUrl ?: "", priority, noBroadcast, clientFallback, scene ?: ""))
    }

    @JvmStatic
    fun onRealtimeBroadcastReceived(push: RealtimePush) {
        deliverRealtime(push)
    }

    /**
     * The first of the HTTP reply and the long-link push wins. A forced report hands its result to
     * the waiting caller; any other report is queued for playback if it still may play.
     */
    private fun deliverRealtime(push: RealtimePush) {
        if (!deliveredReports.add(push.reportId)) {
            log("[REALTIME_BROADCAST_CHAIN] deliverRealtime: already delivered reportId=${push.reportId}")
            return
        }
        val registeredAt = reportTiming[push.reportId]
        if (registeredAt != null) {
            log("[REALTIME_BROADCAST_CHAIN] deliverRealtime: reportId=${push.reportId} after ${SystemClock.elapsedRealtime() - registeredAt}ms")
        }
        val forced = forcePlayFallbacks.remove(push.reportId)
        if (forced != null) {
            forced.complete(ForcePlayResult(push.audioUrl, push.clientFallback))
            return
        }
        if (push.noBroadcast || push.clientFallback || push.audioUrl.isEmpty()) {
            log("[REALTIME_BROADCAST_CHAIN] deliverRealtime: nothing to play reportId=${push.reportId}")
            return
        }
        if (!shouldPlayRealtime(push.reportId)) {
            log("[REALTIME_BROADCAST_CHAIN] deliverRealtime: gated reportId=${push.reportId}")
            return
        }
        synchronized(realtimeQueue) {
            realtimeQueue.add(RealtimeAudioItem(push.reportId, push.audioUrl, push.priority, push.type, SystemClock.elapsedRealtime()))
        }
        processNextRealtimeIfIdle()
    }

    private fun processNextRealtimeIfIdle() {
        if (realtimeJob?.isActive == true) return
        realtimeJob = scope.launch {
            while (true) {
                ensureActive()
                val item = synchronized(realtimeQueue) {
                    realtimeQueue.peek() ?: null.also { if (realtimeJob === coroutineContext[Job]) realtimeJob = null }
                } ?: break
                // A free-run item waits while something is playing.
                if (RunSessionInfo.FreeRunModeChecker.isFreeRunMode(item.type) && currentUrl != null) {
                    delay(100)
                    continue
                }
                val current = synchronized(realtimeQueue) { realtimeQueue.poll() } ?: continue
                val waitTime = SystemClock.elapsedRealtime() - current.enqueueTimeMs
                val freeRun = RunSessionInfo.FreeRunModeChecker.isFreeRunMode(current.type)
                val validity = CacheValidityCheck(freeRun, current)
                if (!validity() || (!freeRun && waitTime > fallbackTimeoutMs) || !shouldPlayRealtime(current.reportId)) {
                    AppLog.logWarn(TAG, "[REALTIME_BROADCAST_CHAIN] processNextRealtimeIfIdle: 丢弃 reportId=${current.reportId}, 等待${waitTime}ms")
                    continue
                }
                setPlaybackMetadata(current.type, current.reportId, "longlink")
                playTtsAndAwait(current.audioUrl, if (freeRun) validity else null)
            }
            if (realtimeJob === coroutineContext[Job]) realtimeJob = null
        }
    }

    /** Drops the queued realtime clips, e.g. when the run pauses. */
    fun cancelPendingPlayback() {
        synchronized(realtimeQueue) { realtimeQueue.clear() }
        realtimeJob?.cancel()
        realtimeJob = null
    }

    // ---- playback ----

    fun setPlaybackMetadata(type: String?, reportId: String?, source: String?) {
        metaType = type
        metaReportId = reportId
        metaSource = source
    }

    @JvmStatic
    fun logPlayBegin(downloadStartMillis: Long, downloadEndMillis: Long, prepareEndMillis: Long) {
        val registeredAt = metaReportId?.let { reportTiming[it] }
        log(
            "playBegin: type=$metaType, reportId=$metaReportId, source=$metaSource, " +
                "download=${downloadEndMillis - downloadStartMillis}ms, " +
                "sinceReport=${registeredAt?.let { prepareEndMillis - it } ?: -1}ms"
        )
    }

    private fun playerVolume(percent: Int): Float = 0.3f + (percent.coerceIn(0, 100) / 100f * 1.2f)

    /**
     * Plays one clip (URL or local path) and returns whether it played to the end. The optional
     * check is asked just before the start; false skips the clip.
     */
    suspend fun playTtsAndAwait(audioUrl: String, cacheValidityCheck: (() -> Boolean)?): Boolean {
        if (audioUrl.isEmpty()) return false
        if (audioPlayer == null && ::appContext.isInitialized) initForSettings(appContext)
        val player = audioPlayer ?: return false
        return playbackMutex.withLock {
            val done = CompletableDeferred<Boolean>()
            playbackResult = done
            currentUrl = audioUrl
            setPlaying(true)
            requestAudioFocus()
            try {
                player.setVolume(playerVolume(volumePercent))
                player.setSource(audioUrl, cacheValidityCheck)
                done.await()
            } catch (e: CancellationException) {
                player.stop()
                throw e
            } finally {
                playbackResult = null
                currentUrl = null
                setPlaying(false)
                abandonAudioFocus()
            }
        }
    }

    suspend fun playTtsSequenceAndAwait(audioPaths: List<String>): Boolean {
        var allPlayed = true
        for (path in audioPaths) {
            if (!playTtsAndAwait(path, null)) allPlayed = false
        }
        return allPlayed
    }

    /** Starts a clip without waiting; the estimate plus a margin bounds how long it may take. */
    @JvmStatic
    fun playTtsWithEstimate(audioUrl: String, durationMs: Long): Job = scope.launch {
        val played = withTimeoutOrNull(durationMs + ESTIMATE_MARGIN_MS) { playTtsAndAwait(audioUrl, null) }
        if (played == null) {
            AppLog.logWarn(TAG, "playTtsWithEstimate: no end after ${durationMs + ESTIMATE_MARGIN_MS}ms, stop")
        }
    }

    @JvmStatic
    fun onPlaybackComplete(success: Boolean) {
        playbackResult?.complete(success)
    }

    fun stopPlayback() {
        audioPlayer?.stop()
        playbackResult?.complete(false)
    }

    @JvmStatic
    fun reportError(message: String) {
        AppLog.logError(TAG, message)
        stateCallback?.onError(message)
    }

    @JvmStatic
    fun setPlaying(playing: Boolean) {
        if (isPlaying == playing) return
        isPlaying = playing
        stateCallback?.onStateChanged()
    }

    fun showMessage(message: String) {
        if (!::appContext.isInitialized) return
        scope.launch(Dispatchers.Main) { Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show() }
    }

    /** Volume preview of the settings screen: the fallback clip at the chosen volume. */
    @JvmStatic
    fun playPreview(progress: Int, context: Context) {
        playPreviewFallbackSound(progress, context)
    }

    fun playPreviewFallbackSound(volume: Int, context: Context) {
        initForSettings(context)
        val path = FallbackAudioComposer.getAudioPath("fallback_start.mp3")
        if (path == null) {
            log("playPreviewFallbackSound: fallback audio unavailable")
            return
        }
        scope.launch {
            if (previewDepth++ == 0) previewSavedVolume = volumePercent
            volumePercent = volume.coerceIn(0, 100)
            try {
                stopPlayback()
                playTtsAndAwait(path, null)
            } finally {
                if (--previewDepth == 0) volumePercent = previewSavedVolume
            }
        }
    }

    // ---- audio focus ----

    @Suppress("DEPRECATION")
    private fun requestAudioFocus() {
        audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
    }

    @Suppress("DEPRECATION")
    private fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(focusListener)
    }

    @JvmStatic
    fun handleAudioFocusChange(focusChange: Int) {
        log("handleAudioFocusChange: $focusChange")
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) stopPlayback()
    }

    // ---- chat bot callbacks ----

    override fun onBotCreated(data: XavChatBotCreateBotRespData) {
        log("onBotCreated: $data")
    }

    override fun onTTSMessage(data: XavChatBotPushEventTTSMessageData) {
        pendingTts?.complete(data.audioURL)
    }

    override fun onTxtMessage(data: XavChatBotPushEventTxtMessageData) {
        stateCallback?.onTextMessage()
    }

    override fun onBotInterrupted(data: XavChatBotCommonRespData) {
        log("onBotInterrupted: $data")
    }

    override fun onVoicesAndScenesUpdate(data: XavChatBotGetVoiceSceneRespData) {
        log("onVoicesAndScenesUpdate: $data")
    }

    override fun onBotDestroyed(data: XavChatBotDestroyBotRespData) {
        log("onBotDestroyed: $data")
    }

    override fun onError(error: Throwable) {
        AppLog.logWarn(TAG, "chat bot error: ${error.message}")
        pendingTts?.complete(null)
    }
}
