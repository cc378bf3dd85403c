/*
 * Plays a looping metronome track at one of seven tempos by decoding bundled audio resources into
 * 16-bit PCM held in memory and streaming it through an AudioTrack on a dedicated thread. init
 * starts a background decode of every tempo into pcmCache and collects the settings flow; each
 * emission updates bpm, volume and the enabled flag, then starts, switches or stops playback
 * depending on runningMode. The PlayerControl overrides move between running and preview mode and
 * toggle ducking, which computeGain turns into a lower gain. startPlayback and stopInternal share
 * the running, playing, audioTrack and playbackThread fields, and startPlayback always tears down
 * the previous track and thread before building a new one.
 */
package app.voice3

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import app.callback.DispatchRunnable
import app.log.AppLog
import app.voice2.VoiceSettingsRepository
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.dorbevo.sigma.run.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class MetronomePlayer(private val context: Context) : PlayerControl {

    companion object {
        /**
         * Only these tempos have a bundled resource in decodeBpm; the list drives both the
         * validation below and the bulk decode in init.
         */
        private val supportedBpms = listOf(120, 130, 140, 150, 160, 170, 180)

        /**
         * Returns bpm unchanged when it is in the list and 150 otherwise, so 125 becomes 150 with
         * a warning logged.
         */
        fun validateBpm(bpm: Int): Int {
            return if (bpm in supportedBpms) bpm else {
                AppLog.logWarn("MetronomePlayer", "unsupported bpm=$bpm, fallback to 150")
                150
            }
        }

        @Volatile private var instance: MetronomePlayer? = null

        /**
         * Double-checked locking on the volatile instance; the player keeps the application
         * context, not the one passed in, so a caller's Activity is not held by the singleton.
         */
        fun getInstance(context: Context): MetronomePlayer {
            return instance ?: synchronized(this) {
                instance ?: MetronomePlayer(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Runs only the three-second preview stop timer; it is shut down in release and cannot be
     * rescheduled afterwards.
     */
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(
        DaemonThreadFactory(0)
    )

    /**
     * Mirrors the last metronomeEnabled value from settings; stop() reads it to decide whether
     * entering running mode should play.
     */
    @Volatile private var enabled = false
    @Volatile var running = false
        private set
    /**
     * Set by prepare and cleared by play, stopInternal and every start; computeGain reads it to
     * lower the output.
     */
    @Volatile private var ducked = false
    // 运行模式标志：true = 运行中，false = 设置页预览
    @Volatile var runningMode = false
    @Volatile var volume = 50
    @Volatile var bpm = 150
    /**
     * Holds at most one pending preview stop, because cancelPreview is called before each new
     * schedule.
     */
    var previewFuture: ScheduledFuture<*>? = null
    @Volatile var isPreviewing = false
    @Volatile var isStopping = false

    // 预解码的 PCM 数据缓存: bpm → short[]
    private val pcmCache = ConcurrentHashMap<Int, ShortArray>()
    /**
     * Written by decodeBpm from the track and output formats, and read by startPlayback to
     * configure the AudioTrack.
     */
    @Volatile var sampleRate = 44100
    @Volatile var channelCount = 2

    // 当前播放的 PCM 与 BPM 切换时待交叉淡入淡出的 PCM
    val currentPcm = AtomicReference<ShortArray?>(null)
    val nextPcm = AtomicReference<ShortArray?>(null)

    // AudioTrack 循环播放
    @Volatile private var audioTrack: AudioTrack? = null
    @Volatile private var playbackThread: Thread? = null
    /**
     * Cleared before joining the playback thread and set after the track starts playing;
     * startPlayback passes this player to the thread's runnable.
     */
    @Volatile var playing = false

    /**
     * The settings collection job; its isActive state stops a second init from starting another
     * collector.
     */
    private var job: Job? = null
    /**
     * Lets the first settings emission in preview mode sync values without playing a preview.
     */
    @Volatile private var firstEmit = true
    /**
     * MainScope runs on the main dispatcher, so the settings handler and the preview stop both run
     * there.
     */
    private val scope: CoroutineScope = MainScope()

    /** init 阶段在后台解码全部 BPM 到内存 */
    fun init(repository: VoiceSettingsRepository) {
        // 在 IO 线程依次解码所有 BPM
        scope.launch {
            // Decoding blocks on MediaCodec, so it is moved off the main thread; tempos are
            // decoded one after another.
            withContext(Dispatchers.IO) {
                supportedBpms.forEach { targetBpm ->
                    if (!pcmCache.containsKey(targetBpm)) {
                        try {
                            val pcm = decodeBpm(targetBpm)
                            pcmCache[targetBpm] = pcm
                            AppLog.logInfo("MetronomePlayer", "decoded bpm=$targetBpm samples=${pcm.size}")
                        } catch (e: Throwable) {
                            AppLog.logError("MetronomePlayer", "decode failed bpm=$targetBpm: ${e.message}", e)
                        }
                    }
                }
            }
            // Logged after the IO block finishes, so the sample rate and channel count shown come
            // from the last decoded track.
            AppLog.logInfo("MetronomePlayer", "init: all BPMs decoded, sampleRate=$sampleRate ch=$channelCount")
        }

        // The decode above is launched before this check, but the collector is only started once
        // while its job is active.
        val alreadyCollecting = job?.isActive == true
        if (alreadyCollecting) return

        firstEmit = true
        job = scope.launch {
            repository.settingsFlow.distinctUntilChanged().collect { settings ->
                AppLog.logDebug("MetronomePlayer", "onSettingsChanged: enabled=${settings.metronomeEnabled} bpm=${settings.frequency} vol=${settings.volume} runningMode=$runningMode firstEmit=$firstEmit")

                val validBpm = validateBpm(settings.frequency)
                val clampedVolume = settings.volume.coerceIn(0, 100)
                // Captured before enabled is overwritten, so the preview branch can tell an
                // off-to-on change from a change while already on.
                val wasEnabled = enabled

                enabled = settings.metronomeEnabled

                // In running mode the settings drive live playback; otherwise they drive the short
                // preview.
                if (runningMode) {
                    // 运行中
                    if (settings.metronomeEnabled) {
                        // Compared before bpm is overwritten; switching from 150 to 170 while
                        // running gives true and queues a crossfade rather than a restart.
                        val bpmChanged = validBpm != bpm
                        bpm = validBpm
                        volume = clampedVolume
                        // A change with unchanged tempo while already running only updates volume,
                        // which the gain reads on demand.
                        if (!running) {
                            running = true
                            ducked = false
                            startPlayback(bpm)
                        } else if (bpmChanged) {
                            // 运行中动态切换拍速：交叉淡入淡出过渡
                            switchBpm(bpm)
                        }
                    } else {
                        // 关闭节拍器 → 静音
                        stopInternal()
                    }
                } else {
                    // 预览 / 初始模式（非运行状态）
                    val isFirst = firstEmit
                    // Cleared on the first pass through this branch, so only that first emission
                    // is treated as a sync.
                    firstEmit = false

                    bpm = validBpm
                    volume = clampedVolume

                    if (isFirst) {
                        AppLog.logInfo("MetronomePlayer", "onSettingsChanged: first emit, sync params only")
                    } else if (settings.metronomeEnabled) {
                        // Turning the switch on does not preview, and a change arriving during an
                        // active preview only updates bpm and volume because running is already
                        // true.
                        if (!wasEnabled) {
                            // 从关闭 → 开启：跳过预览
                            AppLog.logInfo("MetronomePlayer", "onSettingsChanged: turned on, skip preview")
                        } else if (!running) {
                            // 开启状态下非运行：设置变更预览播放 3 秒
                            AppLog.logInfo("MetronomePlayer", "onSettingsChanged: start preview")
                            running = true
                            ducked = false
                            startPlayback(bpm)
                            // Any earlier timer is cancelled so only one pending stop exists;
                            // stopInternal then runs on the main thread after 3 seconds.
                            cancelPreview()
                            previewFuture = scheduler.schedule(Runnable { scope.launch { stopInternal() } }, 3, TimeUnit.SECONDS)
                        }
                    } else {
                        // 关闭节拍器 → 停止
                        AppLog.logInfo("MetronomePlayer", "onSettingsChanged: stop preview")
                        stopInternal()
                        // Stops playback first and then drops any pending timer, so the delayed
                        // stop has nothing left to do.
                        cancelPreview()
                    }
                }
            }
        }
    }

    /**
     * Ducks only while playing and not already ducked, so repeated calls log once.
     */
    override fun prepare() {
        if (!running || ducked) return
        ducked = true
        AppLog.logDebug("MetronomePlayer", "duck")
    }

    /**
     * Leaving running mode stops sound immediately and removes any preview timer.
     */
    override fun exitRunningMode() {
        AppLog.logInfo("MetronomePlayer", "exitRunningMode")
        runningMode = false
        cancelPreview()
        stopInternal()
    }

    /**
     * Reverses prepare; computeGain returns to full gain on its next call.
     */
    override fun play() {
        if (!ducked) return
        ducked = false
        AppLog.logDebug("MetronomePlayer", "unduck")
    }

    /**
     * Enters running mode: a pending preview stop is cancelled so it cannot end running-mode
     * playback three seconds later.
     */
    override fun stop() {
        AppLog.logInfo("MetronomePlayer", "enterRunningMode: enabled=$enabled bpm=$bpm vol=$volume")
        runningMode = true
        cancelPreview()
        if (!enabled) {
            // 用户关闭了节拍器开关 → 静音
            stopInternal()
            return
        }
        // 开启状态：start playback if not already playing
        if (!running) {
            running = true
            ducked = false
            startPlayback(bpm)
        }
    }

    /**
     * After this, the scope and scheduler are finished, so the object cannot play again and
     * getInstance builds a new player.
     */
    override fun release() {
        AppLog.logInfo("MetronomePlayer", "release")
        runningMode = false
        cancelPreview()
        job?.cancel()
        job = null
        stopInternal()
        stopAudioTrack()
        pcmCache.clear()
        scheduler.shutdownNow()
        scope.cancel()
        // Locks on the companion, the same monitor getInstance uses.
        synchronized(Companion) { instance = null }
    }

    // 音量 0..100 映射为 0.3..1.5 的增益，duck 时降至 30%
    fun computeGain(): Float {
        // Maps 0..100 linearly to 0.3..1.5: volume 50 gives 0.5 * 1.2 + 0.3 = 0.9, or 0.27 when
        // ducked.
        val raw = volume.coerceIn(0, 100) / 100f
        var g = raw * 1.2f + 0.3f
        if (ducked) {
            g *= 0.3f
            if (g < 0.0f) g = 0.0f
        }
        return g
    }

    @Throws(IOException::class)
    private fun decodeBpm(targetBpm: Int): ShortArray {
        // Unknown tempos fall back to the 150 resource, matching validateBpm.
        val resId = when (targetBpm) {
            120 -> R.raw.metronome_120bpm_8beats
            130 -> R.raw.metronome_130bpm_8beats
            140 -> R.raw.metronome_140bpm_8beats
            150 -> R.raw.metronome_150bpm_8beats
            160 -> R.raw.metronome_160bpm_8beats
            170 -> R.raw.metronome_170bpm_8beats
            180 -> R.raw.metronome_180bpm_8beats
            else -> R.raw.metronome_150bpm_8beats
        }
        val afd = context.resources.openRawResourceFd(resId)
        val extractor = MediaExtractor()
        try {
            try {
                extractor.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            } finally {
                // The descriptor is closed right after setDataSource, which needs it only during
                // the call.
                afd.close()
            }

            // Picks the first track whose MIME type starts with audio/; first throws when there is
            // none, and callers catch that as a decode failure.
            val trackIndex = (0 until extractor.trackCount).first { idx ->
                val format = extractor.getTrackFormat(idx)
                format.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            }
            extractor.selectTrack(trackIndex)

            val format = extractor.getTrackFormat(trackIndex)
            val mime = format.getString(MediaFormat.KEY_MIME)!!
            // Overwrites the shared format fields on every decode, so they reflect the most recent
            // file.
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)

            val codec = MediaCodec.createDecoderByType(mime)
            try {
                codec.configure(format, null, null, 0)
                codec.start()

                val bufferInfo = MediaCodec.BufferInfo()
                val shorts = mutableListOf<Short>()
                var isEOS = false
                var codecEOS = false

                // Feeds input and drains output in the same pass until the decoder signals end of
                // stream on an output buffer.
                while (!codecEOS) {
                    if (!isEOS) {
                        // Waits up to 10 ms for a free input buffer; none free means this pass
                        // only drains output.
                        val inIndex = codec.dequeueInputBuffer(10_000)
                        if (inIndex >= 0) {
                            val inputBuffer = codec.getInputBuffer(inIndex)!!
                            val sampleSize = extractor.readSampleData(inputBuffer, 0)
                            // A negative size means the extractor is out of samples; isEOS then
                            // stops further input.
                            if (sampleSize < 0) {
                                // 只发送一次 EOS
                                codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                isEOS = true
                            } else {
                                codec.queueInputBuffer(inIndex, 0, sampleSize, extractor.getSampleTime(), 0)
                                extractor.advance()
                            }
                        }
                    }
                    val outIndex = codec.dequeueOutputBuffer(bufferInfo, 10_000)
                    when {
                        outIndex >= 0 -> {
                            val outputBuffer = codec.getOutputBuffer(outIndex)!!
                            // Two bytes per 16-bit sample: an output of 4096 bytes yields 2048
                            // shorts, interleaved by channel.
                            val pcm = ShortArray(bufferInfo.size / 2)
                            outputBuffer.asShortBuffer().get(pcm)
                            shorts.addAll(pcm.toList())
                            // Each buffer is copied out before release, since the decoder reuses
                            // it.
                            codec.releaseOutputBuffer(outIndex, false)
                            if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                codecEOS = true
                            }
                        }
                        // The decoder can report a different rate or channel count than the
                        // container, and the decoded PCM follows these values.
                        outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                            val newFormat = codec.outputFormat
                            if (newFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE))
                                sampleRate = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                            if (newFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
                                channelCount = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        }
                    }
                }
                codec.stop()
                // Each tempo's PCM is the whole decoded file, which playback loops.
                return shorts.toShortArray()
            } finally {
                codec.release()
            }
        } finally {
            extractor.release()
        }
    }

    /**
     * Callers set running to true first; the on-demand decode path below checks it before
     * retrying.
     */
    fun startPlayback(targetBpm: Int) {
        // 先停止当前播放
        playing = false
        // Waits at most 500 ms for the old thread to see playing as false before its track is
        // released.
        playbackThread?.join(500)
        playbackThread = null
        stopAudioTrack()

        // A missing PCM starts a decode on IO and retries playback afterwards, only if still
        // running and the decode succeeded.
        val pcm = pcmCache[targetBpm]
        if (pcm == null) {
            AppLog.logWarn("MetronomePlayer", "startPlayback: PCM not ready for bpm=$targetBpm, decoding on demand")
            scope.launch {
                withContext(Dispatchers.IO) {
                    if (!pcmCache.containsKey(targetBpm)) {
                        try {
                            pcmCache[targetBpm] = decodeBpm(targetBpm)
                        } catch (e: Throwable) {
                            AppLog.logError("MetronomePlayer", "decode failed bpm=$targetBpm: ${e.message}", e)
                        }
                    }
                }
                // Retries only if playback was not stopped in the meantime and the decode produced
                // PCM; on failure nothing plays and running stays true.
                if (running && pcmCache.containsKey(targetBpm)) startPlayback(targetBpm)
            }
            return
        }
        currentPcm.set(pcm)
        // Clears any crossfade queued for the previous track so the new one starts clean.
        nextPcm.set(null)

        // Any channel count other than two is played as mono.
        val channelMask = if (channelCount == 2) {
            AudioFormat.CHANNEL_OUT_STEREO
        } else {
            AudioFormat.CHANNEL_OUT_MONO
        }

        val minBufSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
        // 至少 1024 帧
        val bufferSize = maxOf(minBufSize, channelCount * 1024 * 2)

        val audioTrack = AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build())
            .setAudioFormat(AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(channelMask)
                .build())
            .setBufferSizeInBytes(bufferSize)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()

        // Stored before play so stopAudioTrack can find and release it.
        this.audioTrack = audioTrack
        audioTrack.play()
        playing = true

        // 后台播放线程
        val thread = Thread(DispatchRunnable(13, this, audioTrack), "metronome-playback")
        thread.isDaemon = true
        thread.start()
        playbackThread = thread

        AppLog.logInfo("MetronomePlayer", "startPlayback: bpm=$targetBpm sampleRate=$sampleRate ch=$channelCount")
    }

    fun stopInternal() {
        // Returns when not running, so repeated stops and a preview timer firing after a stop do
        // nothing.
        if (!running) return
        running = false
        ducked = false
        playing = false
        playbackThread?.join(500)
        playbackThread = null
        stopAudioTrack()
        AppLog.logInfo("MetronomePlayer", "stopInternal")
    }

    /**
     * Errors from an already stopped or released track are ignored so release still runs and the
     * field is cleared.
     */
    private fun stopAudioTrack() {
        try { audioTrack?.stop() } catch (e: Throwable) {}
        try { audioTrack?.release() } catch (e: Throwable) {}
        audioTrack = null
    }

    fun switchBpm(targetBpm: Int) {
        // 设置下一段 PCM，由播放线程执行交叉淡入淡出
        val nextPcm = pcmCache[targetBpm]
        if (nextPcm != null) {
            this.nextPcm.set(nextPcm)
            AppLog.logInfo("MetronomePlayer", "switchBpm: bpm=$targetBpm queued for crossfade")
        } else {
            AppLog.logWarn("MetronomePlayer", "switchBpm: PCM not ready for bpm=$targetBpm, hard restart")
            // Without cached PCM the track is rebuilt, which may trigger the on-demand decode in
            // startPlayback.
            startPlayback(targetBpm)
        }
    }

    /**
     * Cancel without interrupting, so a stop already running is allowed to finish.
     */
    fun cancelPreview() {
        previewFuture?.cancel(false)
        previewFuture = null
    }
}
