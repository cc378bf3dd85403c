/*
 * Plays one audio clip at a time through MediaPlayer, downloading http or https sources into an
 * app cache file first and treating any other source as a local file path. setSource launches the
 * download on the given scope, then on the main thread passes the file to preparePlayer.
 * preparePlayer builds a PlayerSession, starts asynchronous preparation and a timeout watchdog,
 * and its prepared listener applies volume and calls start. Each new session replaces
 * currentSession, and listeners compare against it so callbacks from a replaced player are
 * dropped. release tears down the player, the loudness effect and the owned cache file; stop also
 * marks the player stopped and cancels pending jobs.
 */
package app.voice3

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.audiofx.LoudnessEnhancer
import android.net.Uri
import android.os.SystemClock
import app.log.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.log10
import kotlin.math.pow

class VoiceAudioPlayer(
    private val context: Context,
    private val scope: CoroutineScope
) {
    companion object {
        private const val TAG = "VoiceAudioPlayer"
        private const val CACHE_DIR_NAME = "tts_audio_cache"
        /**
         * Used both as the limit for awaiting the download and as the delay of the prepare
         * watchdog, so each phase gets its own 10 seconds.
         */
        private const val DOWNLOAD_TIMEOUT_MS = 10_000L
    }

    /**
     * elapsedRealtime timestamps reported through onProgress; both stay 0 for local sources, and
     * the start is written from the IO dispatcher, hence volatile.
     */
    @Volatile
    private var downloadStartMillis: Long = 0L

    @Volatile
    private var downloadEndMillis: Long = 0L

    @JvmField var onEnded: (() -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null
    /**
     * Called on the first successful start of a session with the two download timestamps and the
     * time playback started.
     */
    var onProgress: ((downloadStartMillis: Long, downloadEndMillis: Long, prepareEndMillis: Long) -> Unit)? = null

    /**
     * Created in the prepared listener for that player's audio session and released in release, so
     * each new player gets its own effect.
     */
    @JvmField var loudnessEnhancer: LoudnessEnhancer? = null

    // Use a dedicated player session to ignore callbacks from old players.
    class PlayerSession(
        val player: MediaPlayer,
        val isExpired: (() -> Boolean)?
    ) {
        /**
         * Flipped once by compareAndSet in start, so onProgress fires only for the first start of
         * this session; the prepare watchdog also reads it.
         */
        val started = AtomicBoolean(false)
    }

    @Volatile
    private var currentSession: PlayerSession? = null

    val player get() = currentSession?.player

    /** The current session's player, under the name the error listener reads. */
    val mediaPlayer: MediaPlayer? get() = player

    /** True from a successful start until the player is released. */
    @JvmField @Volatile var playing = false

    /**
     * Set only by the prepared listener and cleared by setSource and release; start does nothing
     * while it is false.
     */
    @JvmField var ready = false
    private var paused = false
    /**
     * Set by stop and cleared by setSource; while true, download and MediaPlayer failures are not
     * passed to onError, and start does nothing.
     */
    @JvmField @Volatile var stopped = false

    /**
     * Downloaded file owned by the current session; release deletes it through deleteCacheFile.
     */
    private var cacheFile: File? = null

    private var downloadJob: Job? = null
    private var prepareJob: Job? = null
    private var volume = 1f

    fun setSource(source: String, isExpired: (() -> Boolean)?) {
        stopped = false
        paused = false
        ready = false
        downloadJob?.cancel()
        downloadJob = null
        cancelPrepareJob()

        if (source.startsWith("http://") || source.startsWith("https://")) {
            downloadJob = scope.launch {
                val downloadedHolder = AtomicReference<File?>()
                // runCatching turns download errors into a Result that getOrThrow rethrows inside
                // the try below, while the holder keeps the file reference reachable by the
                // completion handler even if await never returns.
                val downloadDeferred = async(Dispatchers.IO) {
                    runCatching {
                        downloadStartMillis = SystemClock.elapsedRealtime()
                        downloadToLocal(source).also { downloadedHolder.set(it) }
                    }
                }

                var downloadReturned = false
                val downloaded = try {
                    withTimeout(DOWNLOAD_TIMEOUT_MS) { downloadDeferred.await().getOrThrow() }
                        .also { downloadReturned = true }
                } catch (e: TimeoutCancellationException) {
                    AppLog.logWarn(TAG, "setSource: download timeout (${DOWNLOAD_TIMEOUT_MS}ms): $source")
                    if (!stopped) onError?.invoke(IllegalStateException("audio download timeout: $source"))
                    return@launch
                } catch (e: CancellationException) {
                    AppLog.logInfo(TAG, "setSource: download canceled: $source")
                    throw e
                } catch (e: Exception) {
                    AppLog.logError(TAG, "setSource: download failed: ${e.message}, source=$source")
                    if (!stopped) onError?.invoke(e)
                    return@launch
                } finally {
                    // Harmless after success; on any early exit it cancels the IO work, and
                    // because a blocking network read may not notice cancellation, the handler
                    // deletes whatever file that work still produces.
                    downloadDeferred.cancel()
                    if (!downloadReturned) {
                        // The download may still finish after cancellation; remove its file once it completes.
                        downloadDeferred.invokeOnCompletion {
                            downloadedHolder.get()?.delete()
                        }
                    }
                }

                var preparedFromLocalSuccessfully = false
                try {
                    // Rechecked because stop may have run while the download was in flight.
                    if (!stopped) {
                        downloadEndMillis = SystemClock.elapsedRealtime()
                        AppLog.logInfo(TAG, "setSource: download ok, prepare local file: ${downloaded.path}")
                        withContext(Dispatchers.Main) {
                            // The same URL always hashes to the same file name, so the still-owned
                            // cacheFile can be this very file; clearing the reference first keeps
                            // the release inside preparePlayer from deleting the fresh download.
                            if (cacheFile?.absolutePath == downloaded.absolutePath) cacheFile = null
                            preparePlayer(downloaded.absolutePath, isExpired)
                            cacheFile = downloaded
                            preparedFromLocalSuccessfully = true
                        }
                    } else {
                        AppLog.logInfo(TAG, "setSource: canceled after download, skip prepare")
                    }
                } finally {
                    // Deletes the download when stopped, or when the main-thread block was
                    // cancelled or threw, since no session owns it then.
                    if (!preparedFromLocalSuccessfully) {
                        downloaded.delete()
                    }
                }
            }
            return
        }

        // Local sources have no download phase, so onProgress later reports 0 for both timestamps.
        downloadStartMillis = 0L
        downloadEndMillis = 0L
        preparePlayer(source, isExpired)
    }

    fun setVolume(volume: Float) {
        // Negative values clamp to 0; values above 1 become LoudnessEnhancer gain in applyVolume.
        // The level reaches the current player at once and is reapplied on each prepare.
        this.volume = if (volume < 0f) 0f else volume
        applyVolume(player, loudnessEnhancer)
    }

    /**
     * Only the session that is still current, prepared, not paused and not stopped may start, so a
     * session from a replaced player is ignored.
     */
    fun start(expectedSession: PlayerSession) {
        if (stopped) return
        if (paused || !ready) return
        if (currentSession != expectedSession) return

        val expired = expectedSession.isExpired
        if (expired != null && !expired()) {
            release()
            onError?.invoke(IllegalStateException("audio expired or session ended"))
            return
        }

        val session = expectedSession
        try {
            session.player.start()
            playing = true
            if (session.started.compareAndSet(false, true)) {
                val prepareEndMillis = SystemClock.elapsedRealtime()
                onProgress?.invoke(
                    downloadStartMillis,
                    downloadEndMillis,
                    prepareEndMillis
                )
            }
        } catch (e: Throwable) {
            // Failures from player.start or from the onProgress callback both end here and go to
            // onError without releasing the player.
            onError?.invoke(e)
        }
    }

    /**
     * Full shutdown: silences later failure callbacks, cancels the download and the watchdog,
     * stops playback and always releases, which also deletes the cache file.
     */
    fun stop() {
        stopped = true
        downloadJob?.cancel()
        downloadJob = null
        cancelPrepareJob()
        try {
            val p = player
            if (p != null && p.isPlaying) {
                p.stop()
            }
        } catch (e: Throwable) {
            AppLog.logError(TAG, "stop failed: ${e.message}", e)
        } finally {
            release()
        }
    }

    /** Stops the current player if it is playing; releasing it is left to [releasePlayer]. */
    fun stopPlayback() {
        try {
            val p = player
            if (p != null && p.isPlaying) p.stop()
        } catch (e: Throwable) {
            AppLog.logError(TAG, "stopPlayback failed: ${e.message}", e)
        }
    }

    fun releasePlayer() = release()

    /**
     * Does nothing when no file is owned; the reference is cleared even when the file was already
     * gone.
     */
    fun deleteCacheFile() {
        val f = cacheFile ?: return
        if (f.exists()) {
            f.delete()
            AppLog.logDebug(TAG, "deleteCacheFile: deleted ${f.name}")
        }
        cacheFile = null
    }

    /**
     * Blocking HTTP GET that writes to a temporary file beside the target and only then moves it
     * into place, so the final name never holds a partial file. The name is the MD5 hex of the URL
     * plus .mp3, so repeated downloads of one URL overwrite the same path.
     */
    private fun downloadToLocal(url: String): File {
        val cacheDir = File(context.cacheDir, CACHE_DIR_NAME)
        cacheDir.mkdirs()
        val fileName = MessageDigest.getInstance("MD5")
            .digest(url.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) } + ".mp3"
        val localFile = File(cacheDir, fileName)

        AppLog.logInfo(TAG, "downloadToLocal: start download: $url")
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            // Connect and per-read limits; the overall 10 second cap comes from the caller's
            // withTimeout.
            connectTimeout = 5_000
            readTimeout = 8_000
            requestMethod = "GET"
        }
        connection.connect()
        val responseCode = connection.responseCode
        // Any status other than 200 fails before any file is created.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            connection.disconnect()
            throw IllegalStateException("download failed, responseCode=$responseCode, url=$url")
        }

        val tmpFile = File(cacheDir, "$fileName.tmp")
        try {
            connection.inputStream.use { input ->
                tmpFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            // 尽量原子替换，失败时再兜底复制。
            if (!tmpFile.renameTo(localFile)) {
                AppLog.logWarn(TAG, "downloadToLocal: renameTo failed, fallback to copy: $fileName")
                tmpFile.copyTo(localFile, overwrite = true)
                tmpFile.delete()
            }

            // An empty body counts as failure, so MediaPlayer is never handed a zero-length file.
            if (!localFile.exists() || localFile.length() <= 0L) {
                throw IllegalStateException("cache file missing or empty after write: $fileName")
            }
            AppLog.logInfo(TAG, "downloadToLocal: done, size=${localFile.length()}, file=$fileName")
            return localFile
        } catch (e: Throwable) {
            tmpFile.delete()
            localFile.delete()
            throw e
        } finally {
            connection.disconnect()
        }
    }

    /**
     * In the download path this runs on the main thread; for local paths setSource calls it
     * directly. It releases the previous player, wires listeners, sets the data source and starts
     * prepareAsync, and any error is reported through onError instead of thrown.
     */
    private fun preparePlayer(source: String, isExpired: (() -> Boolean)?) {
        release()
        cancelPrepareJob()

        try {
            val newPlayer = MediaPlayer()
            val session = PlayerSession(newPlayer, isExpired)

            newPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )

            newPlayer.setOnPreparedListener {
                AppLog.logInfo(TAG, "prepared: $source")
                val expired = isExpired
                if (expired != null && !expired()) {
                    AppLog.logWarn(TAG, "ignore prepared: session ended")
                    return@setOnPreparedListener
                }
                // Drops prepared callbacks from a player that a later preparePlayer or release has
                // replaced.
                if (currentSession !== session) return@setOnPreparedListener

                // If the effect cannot be created, volume still works through player.setVolume
                // alone.
                if (loudnessEnhancer == null) {
                    val audioSessionId = newPlayer.audioSessionId
                    try {
                        loudnessEnhancer = LoudnessEnhancer(audioSessionId)
                    } catch (e: Throwable) {
                        AppLog.logWarn(TAG, "LoudnessEnhancer init failed: ${e.message}")
                    }
                }
                applyVolume(newPlayer, loudnessEnhancer)
                ready = true
                start(session)
            }
            newPlayer.setOnCompletionListener {
                AppLog.logInfo(TAG, "completed: $source")
                // onEnded runs before release, so the player is still current during the callback.
                onEnded?.invoke()
                release()
            }
            newPlayer.setOnErrorListener { _, what, extra ->
                AppLog.logError(TAG, "onError: what=$what, extra=$extra")
                if (!stopped) onError?.invoke(IllegalStateException("MediaPlayer error: what=$what, extra=$extra"))
                release()
                // Returning true marks the error handled, which per MediaPlayer keeps the
                // completion listener from also firing.
                true
            }

            val target = File(source)
            if (!target.exists()) {
                throw IllegalArgumentException("Audio source not found: $source")
            }
            newPlayer.setDataSource(context, Uri.fromFile(target))
            // The session becomes current before prepareAsync so the prepared listener's identity
            // check can pass.
            currentSession = session

            newPlayer.prepareAsync()

            // Watchdog: after 10 seconds, if this session is still current, not stopped and
            // neither prepared nor started, it resets and releases the player and reports a
            // timeout; otherwise it returns without action.
            prepareJob = scope.launch {
                delay(DOWNLOAD_TIMEOUT_MS)
                val s = currentSession
                if (s !== session || stopped) return@launch
                if (s.started.get() || ready) return@launch
                AppLog.logWarn(TAG, "prepareAsync timeout (${DOWNLOAD_TIMEOUT_MS}ms): $source")
                try {
                    session.player.reset()
                } catch (_: Throwable) {
                }
                release()
                onError?.invoke(IllegalStateException("audio prepare timeout: $source"))
            }

            AppLog.logInfo(TAG, "prepareAsync called: $source")
        } catch (e: Throwable) {
            // Cancels any watchdog already launched and clears the session, so start and the
            // listeners treat nothing as current.
            cancelPrepareJob()
            AppLog.logError(TAG, "preparePlayerAsync failed: ${e.message}", e)
            currentSession = null
            onError?.invoke(e)
        }
    }

    /**
     * Each teardown step is wrapped separately so one failing call cannot skip the rest. Clearing
     * the session makes later callbacks from this player fail the identity checks, and the owned
     * cache file is deleted last.
     */
    fun release() {
        ready = false
        playing = false
        try {
            loudnessEnhancer?.release()
        } catch (_: Throwable) {
        }
        loudnessEnhancer = null
        try {
            player?.reset()
        } catch (_: Throwable) {
        }
        try {
            player?.release()
        } catch (_: Throwable) {
        }
        currentSession = null
        deleteCacheFile()
    }

    /**
     * Maps volume to millibels as log10(volume)*2000 plus a 1000 base. Above 0, the player plays
     * at full level and the enhancer takes the offset capped at 1200: volume 1 gives 1000, 0.5
     * about 398, 4 gives 2204 capped to 1200. At or below 0, the enhancer is zeroed and the player
     * is scaled by 10^(offset/2000): volume 0.1 gives offset -1000 and factor 0.316, and 0 gives
     * -5000 and about 0.003.
     */
    fun applyVolume(player: MediaPlayer?, enhancer: LoudnessEnhancer?) {
        if (player == null) return
        // Slider position in millibels; a silent slider maps to -6000.
        val slider = if (volume > 0f) log10(volume.toDouble()) * 2000.0 else -6000.0
        val base = 1000.0
        val gainDbOffset = slider + base
        if (gainDbOffset > 0.0) {
            player.setVolume(1f, 1f)
            val gainMb = gainDbOffset.toInt().coerceIn(0, 1200)
            if (enhancer != null) {
                try {
                    enhancer.setTargetGain(gainMb)
                } catch (e: Throwable) {
                    AppLog.logWarn(TAG, "LoudnessEnhancer setTargetGain failed: ${e.message}")
                }
            }
            AppLog.logInfo(TAG, "applyVolume: gain path, vol=1.0, gainMb=$gainMb (slider=${slider.toInt()} + base=${base.toInt()})")
        } else {
            val attenuationDb = gainDbOffset
            val factor = attenuationDb / 2000.0
            val newVolume = 10.0.pow(factor).toFloat().coerceIn(0f, 1f)
            player.setVolume(newVolume, newVolume)
            if (enhancer != null) {
                try {
                    enhancer.setTargetGain(0)
                } catch (e: Throwable) {
                    AppLog.logWarn(TAG, "LoudnessEnhancer setTargetGain failed: ${e.message}")
                }
            }
            AppLog.logInfo(TAG, "applyVolume: attenuate path, vol=$newVolume, gainMb=0 (slider=${slider.toInt()} + base=${base.toInt()})")
        }
    }

    /**
     * Called before every new prepare and on stop, so at most one watchdog refers to the current
     * session.
     */
    fun cancelPrepareJob() {
        prepareJob?.cancel()
        prepareJob = null
    }
}
