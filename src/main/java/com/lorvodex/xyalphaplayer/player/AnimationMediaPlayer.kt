/*
 * Plays an animation video through Android's MediaPlayer and reports its progress to the inherited
 * onPlayListener. init must run first: it creates the player and wires its error, completion,
 * prepared and info callbacks. startPlay then checks the file, reads its size through
 * getVideoInfo, and resets, loads and prepares the player, either inline or on a worker thread as
 * AnimAbTestHelper decides. Playback starts inside the prepared callback, which also sets
 * isPrepared; resumePlay requires that flag and release clears it.
 */
package com.lorvodex.xyalphaplayer.player

import logging.Logger as AnimLogger
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import com.lorvodex.xyalphaplayer.utils.AnimAbTestHelper
import com.lorvodex.xyalphaplayer.utils.ThreadUtils
import java.io.FileNotFoundException

/**
 * desc: 基于系统 MediaPlayer 的播放器
 */
class AnimationMediaPlayer : AbsAnimationPlayer() {

    /**
     * Volatile so the write from the prepared callback is visible to callers on other threads.
     */
    @Volatile
    private var isPrepared: Boolean = false

    /**
     * 系统播放器
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 播放器surface
     */
    private var videoSurface: Surface? = null

    /**
     * 读取视频宽高并通知监听者，读取失败返回 false
     */
    private fun getVideoInfo(videoPath: String): Boolean {
        val mmr = MediaMetadataRetriever()
        // setDataSource sits outside the try, so only the parse failures below lead to a false
        // return.
        mmr.setDataSource(videoPath)
        var mImageWidth = 0
        var mImageHeight = 0
        try {
            // A missing or non-numeric width makes parseInt throw NumberFormatException, so
            // startPlay stops without any error callback.
            mImageWidth = Integer.parseInt(
                mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                )
            )
            mImageHeight = Integer.parseInt(
                mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                )
            )

            Log.i("XYAnimation", "---@ getVideoInfo: $mImageWidth -- mImageHeight: $mImageHeight")
            onPlayListener?.onSizeChanged(mImageWidth, mImageHeight)
        } catch (e: NumberFormatException) {
            return false
        }
        return true
    }

    public override fun attachSurface(videoSurface: Surface) {
        this.videoSurface = videoSurface
        mediaPlayer?.setSurface(videoSurface)
    }

    override fun init() {
        mediaPlayer = MediaPlayer().apply {
            // Player errors are reported with code 3; returning true marks the error handled, so
            // MediaPlayer does not then call the completion listener.
            setOnErrorListener { _, what, extra ->
                Log.i("XYAnimation", "startPlay -- setOnErrorListener -- $what, $extra")
                onPlayListener?.onError(
                    videoPath, 3,
                    IllegalStateException("player onError ! -- what:$what -- extra:$extra")
                )
                true
            }
            setOnCompletionListener {
                Log.i("XYAnimation", "startPlay -- onCompletion")
                onPlayListener?.onCompletion(videoPath)
            }
            // Preparation finishes asynchronously, so start is called here, with onStart reported
            // just before it.
            setOnPreparedListener { mp ->
                onPlayListener?.onStart(videoPath)
                Log.i("XYAnimation","startPlay -- onPrepared")
                isPrepared = true
                mp.start()
            }
            setOnInfoListener { _, what, _ ->
                onPlayListener?.onPlayInfoReceive(what, videoPath)
                false
            }
        }
    }

    override fun pausePlay() {
        mediaPlayer?.let {
            if (it.isPlaying) it.pause()
        }
    }

    /**
     * Stops, then frees the surface and the player, and nulls the listener so no callback fires
     * after release; the cleared flag makes resumePlay a no-op.
     */
    override fun release() {
        super.release()
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
        }
       videoSurface?.release()
        mediaPlayer?.release()
        isPrepared = false
        mediaPlayer = null
        onPlayListener = null
    }

    override fun resumePlay() {
        // Resuming before preparation completes would call start on a player that is not ready.
        if (mediaPlayer == null || !isPrepared) {
            return
        }

        mediaPlayer?.let {
            // Resume is skipped at position 0 or when no path has been set.
            if (it.currentPosition == 0 || videoPath.isEmpty()) {
                return
            }
            it.start()
        }
    }

    override fun startPlay(path: String, looping: Boolean) {
        Log.i("XYAnimation","startPlay -- $path -- premultiply: ${videoConfig?.preMultiply?:1}")
        // Code 1 means init never ran or release already cleared the player.
        if (mediaPlayer == null) {
            onPlayListener?.onError(videoPath, 1, IllegalStateException("player is null !"))
            return
        }
        if (!TextUtils.isEmpty(path) && java.io.File(path).exists()) {
            videoPath = path

            // preMultiply falls back to 1 when videoConfig or its value is null.
            onPlayListener?.onConfigChange(videoConfig?.preMultiply?:1)
            if (!this.getVideoInfo(videoPath)) return
            if (AnimAbTestHelper.useAsyncStart()){
                this.asyncStart(path,looping)
            }else {
                try {
                    mediaPlayer?.let {
                        // A running clip is stopped and reset to the idle state, which
                        // setDataSource requires before a new source can be loaded.
                        if (it.isPlaying) it.stop()
                        it.reset()
                        it.isLooping = looping
                        it.setDataSource(videoPath)
                        it.prepareAsync()

                    }
                }catch (e: Exception){
                    AnimLogger.e("XYAnimation","start play error!",e)
                    onPlayListener?.onError(videoPath, 3, e)
                }
            }

        } else {
            // Code 2 covers both an empty path and a path whose file does not exist.
            onPlayListener?.onError(
                videoPath,
                2,
                FileNotFoundException("file is not exists !")
            )
        }
    }



    /**
     * The finally block reports onCompletion every time, even when nothing was playing or stop
     * threw.
     */
    override fun stopPlay() {
        try {
            mediaPlayer?.let {
                if (it.isPlaying) it.stop()
            }
        }catch (e: IllegalStateException){
            e.printStackTrace()
        }finally {
            onPlayListener?.onCompletion(videoPath)
        }

    }

    override fun getCurrentPosition(): Long = mediaPlayer?.currentPosition?.toLong() ?: 0L

    override fun getPlayerName(): String = "mediaPlayer"

    override fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    override fun seek(msec: Long) {
        // The millisecond value is truncated to Int, as seekTo requires.
        mediaPlayer?.seekTo(msec.toInt())
    }

    /**
     * Runs the same reset, load and prepare steps as the inline branch on a worker thread, reading
     * the videoPath field that startPlay has just set; any failure is reported from that thread.
     */
    private fun asyncStart(path: String, looping: Boolean){
        ThreadUtils.postOnWork {
            try {
                mediaPlayer?.let {
                    if (it.isPlaying) it.stop()
                    it.reset()
                    it.isLooping = looping
                    it.setDataSource(videoPath)
                    it.prepareAsync()

                }
            } catch (e: Exception) {
                AnimLogger.e("XYAnimation","start play error!",e)
                onPlayListener?.onError(videoPath, 3, e)
            }
        }
    }
}
