/*
 * Plays queued audio urls one after another, with at most one stored MediaPlayer at a time, and
 * reports progress to an optional listener. enqueue only appends to a FIFO queue. play() from
 * STOPPED calls playNextItem, which releases the old player, polls the next item, prepares it
 * asynchronously and chains to the following item on completion or error. Public methods take this
 * instance's lock, and so does every MediaPlayer callback when it changes state. A callback acts
 * only if its player is still the stored mediaPlayer, so callbacks from replaced players are
 * ignored.
 */
package com.lorvodex.library.videoedit.utils

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.LinkedList
import java.util.Queue

class XavAudioQueuePlayerImpl : IXavAudioQueuePlayer {

    companion object {
        private const val TAG = "AudioPlayer"
    }

    private val audioQueue: Queue<XavAudioDataInfo> = LinkedList<XavAudioDataInfo>()
    private var state: XavAudioQueuePlayerState = XavAudioQueuePlayerState.STOPPED
    private var currentItem: XavAudioDataInfo? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Becomes true only in onPrepared; pause and resume touch MediaPlayer only after that.
     */
    private var isPrepared = false
    /**
     * All listener notifications are posted here, so the listener always runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    var listener: IXavAudioPlayerQueueListener? = null

    @Synchronized
    override fun currentState(): XavAudioQueuePlayerState {
        return state
    }

    @Synchronized
    override fun enqueue(text: XavAudioDataInfo) {
        audioQueue.offer(text)
    }

    @Synchronized
    override fun pause() {
        when (state) {
            XavAudioQueuePlayerState.PLAYING -> {
                // If the player is not yet prepared, only the state changes; the prepared callback
                // then sees PAUSED and does not start playback.
                if (isPrepared) mediaPlayer?.pause()
                transitionStateToPaused()
                notifyPaused()
            }
            else -> {
            }
        }
    }

    @Synchronized
    override fun play() {
        when (state) {
            XavAudioQueuePlayerState.STOPPED -> {
                // The state must be PLAYING first, because the prepared callback starts playback
                // only in that state; with an empty queue, playNextItem switches straight back to
                // STOPPED and posts onStopped.
                transitionStateToPlaying()
                playNextItem()
            }
            XavAudioQueuePlayerState.PAUSED -> {
                // If preparation is still pending, the prepared callback starts playback, because
                // the state is PLAYING again.
                if (isPrepared) mediaPlayer?.start()
                transitionStateToPlaying()
                notifyPlay(currentItem)
            }
            else -> {
            }
        }
    }

    @Synchronized
    override fun stop() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        audioQueue.clear()
        currentItem = null
        transitionStateToStopped()
        notifyStopped()
    }

    @Synchronized
    fun getQueueSize(): Int {
        return audioQueue.size
    }

    @Synchronized
    internal fun playNextItem() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        isPrepared = false
        val item = audioQueue.poll()
        if (item == null) {
            transitionStateToStopped()
            notifyStopped()
            return
        }
        currentItem = item

        val player = MediaPlayer()
        player.setOnCompletionListener {
            mainHandler.post {
                // The advance is posted and then rechecked, so a completion from a player already
                // replaced does nothing.
                synchronized(this@XavAudioQueuePlayerImpl) { if (mediaPlayer === player) playNextItem() }
            }
        }
        player.setOnPreparedListener { mp ->
            synchronized(this@XavAudioQueuePlayerImpl) {
                // Only the currently stored player may mark itself prepared and start.
                if (mediaPlayer === mp) {
                    isPrepared = true
                    if (state == XavAudioQueuePlayerState.PLAYING) {
                        mp.start()
                        notifyPlay(item)
                    }
                }
            }
        }
        player.setOnErrorListener { _, what, extra ->
            val ex = Exception("MediaPlayer error: $what, extra: $extra")
            notifyError(item, ex)
            mainHandler.post {
                synchronized(this@XavAudioQueuePlayerImpl) { if (mediaPlayer === player) playNextItem() }
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and advance a second time.
            true
        }
        try {
            player.setDataSource(item.url)
            player.prepareAsync()
            // The player is stored only after setDataSource and prepareAsync succeed; callbacks
            // wait on the lock this method holds, so their identity check sees this assignment.
            mediaPlayer = player
        } catch (e: Exception) {
            // the player was never stored, so free it here
            player.release()
            notifyError(item, e)
            // Each failing item consumes one queue entry, so the recursion ends once the queue
            // empties or an item prepares.
            playNextItem()
        }
    }

    private fun notifyPlay(text: XavAudioDataInfo?) {
        // A null item, which happens after stop() clears currentItem, posts nothing.
        text?.let { item -> listener?.let { l -> mainHandler.post { l.onPlay(item) } } }
    }

    private fun notifyPaused() {
        listener?.let { l -> mainHandler.post { l.onPaused() } }
    }

    private fun notifyStopped() {
        listener?.let { l -> mainHandler.post { l.onStopped() } }
    }

    private fun notifyError(text: XavAudioDataInfo, error: Exception) {
        listener?.let { l -> mainHandler.post { l.onError(text, error) } }
    }

    private fun transitionStateToPlaying() {
        val previousState = state
        state = XavAudioQueuePlayerState.PLAYING
        Log.d(TAG, "Transitioning from $previousState to PLAYING")
    }

    private fun transitionStateToPaused() {
        val previousState = state
        state = XavAudioQueuePlayerState.PAUSED
        Log.d(TAG, "Transitioning from $previousState to PAUSED")
    }

    private fun transitionStateToStopped() {
        val previousState = state
        state = XavAudioQueuePlayerState.STOPPED
        Log.d(TAG, "Transitioning from $previousState to STOPPED")
    }
}
