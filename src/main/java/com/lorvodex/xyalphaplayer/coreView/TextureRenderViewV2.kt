/*
 * Plays video into a transparent GL texture view that is its own renderer and draws only on
 * request. When the GL surface is created it builds the renderer, an external OES texture wrapped
 * in a SurfaceTexture, and a player that decodes into a Surface over that texture, then signals
 * ready. Each decoded frame requests one render, and onDrawFrame latches that frame and draws it
 * only while canRenderFrame is set. Play calls succeed only after onReady, and detaching from the
 * window releases the renderer, player and texture and clears the play listener.
 */
package com.lorvodex.xyalphaplayer.coreView

import logging.Logger as AnimLogger

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.opengl.GLES20
import android.util.AttributeSet
import android.util.Log
import android.view.Surface

import com.lorvodex.xyalphaplayer.player.AnimationIjkPlayer
import com.lorvodex.xyalphaplayer.player.AnimationMediaPlayer
import com.lorvodex.xyalphaplayer.player.AnimationMediaPlayerV2
import com.lorvodex.xyalphaplayer.player.AnimationPlayListener
import com.lorvodex.xyalphaplayer.player.AnimationPlayer
import com.lorvodex.xyalphaplayer.player.BizType
import com.lorvodex.xyalphaplayer.player.OnAnimationPlayListener
import com.lorvodex.xyalphaplayer.player.XYAnimation
import com.lorvodex.xyalphaplayer.render.IRender
import com.lorvodex.xyalphaplayer.render.VideoRenderer
import com.lorvodex.xyalphaplayer.track.AlphaPlayTrackModel
import com.lorvodex.xyalphaplayer.utils.AnimAbTestHelper
import com.lorvodex.xyalphaplayer.utils.OpenGLUtils
import com.lorvodex.xyalphaplayer.utils.glutils.GlUtil

import java.io.File

import com.dorbevo.sigma.player.coreView.GLTextureView

class TextureRenderViewV2 : GLTextureView, GLTextureView.Renderer, AnimRenderView {


  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context)
  }

  /**
   * Created only in initPlayer during surface creation and nulled in release; while it is null,
   * play calls report an error and the other controls do nothing.
   */
  private var animationPlayer: AnimationPlayer? = null
  /**
   * -1 means no OES texture exists; initTexture allocates one and release deletes it and resets
   * this value.
   */
  private var originTextureId: Int = -1
  private var videoTexture: SurfaceTexture? = null
  /**
   * Gates drawing: set once the video size is known, cleared on completion unless the last frame
   * is kept, and set again by stopPlay.
   */
  internal var canRenderFrame = false
  internal var videoRender: IRender? = null
  /**
   * Slot 0 holds the effect texture id, where 0 means it is not created yet, so onDrawFrame
   * creates it lazily and release resets it.
   */
  private var textureIdArray = IntArray(1)
  internal var imageWidth: Int = 0
  internal var imageHeight: Int = 0
  internal var surfaceWidth: Int = 0
  internal var surfaceHeight: Int = 0
  internal var isKeepLastFrame = false
  internal var payload: Any? = null

  /**
   * Invoked after the renderer, texture and player exist, which is the point from which startPlay
   * can succeed.
   */
  var onReady: (() -> Unit)? = null

  private fun init(context: Context) {
    setOpaque(false)
    setEGLContextClientVersion(2)
    setRenderer(this)
    // render only when requested
    setRenderMode(0)
  }

  /**
   * Holds the pending posted start so that a newer start, or detaching, can cancel it.
   */
  private var startPlayTask: Runnable? = null
  var onAnimationPlayListener: OnAnimationPlayListener? = null

  private var bizType = BizType.DEFAULT
  /**
   * Read only when a player is created, so a change through registerBiz affects the next surface
   * creation, not a running player.
   */
  private var useIjk = XYAnimation.useIjkPlayer
  private var trackModel = AlphaPlayTrackModel()

  /**
   * Each new decoded frame triggers exactly one render, because the view only renders on request.
   */
  private val onFrameAvailableListener =
    SurfaceTexture.OnFrameAvailableListener {
      requestRender()
    }

  /**
   * Clears the renderer's content for the new size and maps the viewport onto the whole surface.
   */
  internal fun adjustViewPort(width: Int, height: Int) {
    videoRender?.wipeContent(width, height)
    GLES20.glViewport(0, 0, width, height)
  }

  /**
   * Ijk takes precedence when enabled; otherwise the A/B helper chooses between the two
   * MediaPlayer variants.
   */
  private fun getPlayer(): AnimationPlayer {
    if (useIjk) {
      return AnimationIjkPlayer()
    } else {
      if (AnimAbTestHelper.useAsyncOperate()) {
        return AnimationMediaPlayerV2()
      } else {
        return AnimationMediaPlayer()
      }
    }
  }

  /**
   * A fresh tracking record is built for every play, and the player name is empty if no player
   * exists.
   */
  private fun getTrackModel(url: String): AlphaPlayTrackModel {
    return AlphaPlayTrackModel(
      bizType.type,
      animationPlayer?.getPlayerName() ?: "",
      url = url
    )
  }

  private fun initPlayer() {
    animationPlayer = getPlayer()
    animationPlayer?.init()
    animationPlayer?.setOnAnimationPlayListener(object : AnimationPlayListener {
      override fun onStart(url: String) {
        onAnimationPlayListener?.onStart(url)
        trackModel.onStartTrack()
        XYAnimation.trackHandler?.onStartTrack(trackModel, payload)
      }

      override fun onCompletion(url: String) {
        Log.i("XYAnimation", "onCompletion -- $url $isKeepLastFrame")
        onAnimationPlayListener?.onCompletion(url)
        // With keepLastFrame the flag stays true and no render is requested, so the last frame
        // stays on screen; otherwise the next render clears to transparent without drawing video.
        canRenderFrame = isKeepLastFrame
        if (!isKeepLastFrame) {
          requestRender()
        }
        XYAnimation.trackHandler?.onCompletionTrack(trackModel, payload)
      }

      override fun onError(url: String, errorCode: Int, e: Throwable?) {
        Log.i("XYAnimation", "onError -- $url -- $errorCode")
        // Listeners always receive a Throwable, because a missing one is replaced by an exception
        // carrying the error code.
        onAnimationPlayListener?.onError(url, errorCode, e ?: IllegalStateException("error code $errorCode"))
        trackModel.onErrorTrack(url, errorCode, e?.message ?: "")
        XYAnimation.trackHandler?.onErrorTrack(trackModel, payload)
      }

      override fun onPlayInfoReceive(infoCode: Int, extraMessage: String) {
        onAnimationPlayListener?.onPlayInfoReceive(infoCode, extraMessage)

        // Info code 3 is treated as the first rendered frame and reported to tracking.
        if (infoCode == 3) {
          // 打首帧点第一帧上报
          trackModel.onFirstFrameRender()
          XYAnimation.trackHandler?.onFirstFrameTrack(trackModel)
        }
      }

      override fun onSizeChanged(width: Int, height: Int, ratio: Float) {
        Log.i("XYAnimation", "onSizeChanged: $width -- $height \u2014- $ratio")
        // The size is stored here, but renderer setup is queued as a GL event; the renderer gets
        // half the decoded width, so 1440x1280 becomes 720x1280.
        imageWidth = width
        imageHeight = height

        queueEvent {
          canRenderFrame = true
          videoRender?.initImageSize(context, imageWidth / 2, imageHeight)
          Log.i("XYAnimation", "adjustViewPort -- surfaceWidth: $surfaceWidth -- surfaceHeight: $surfaceHeight -- imageWidth:$imageWidth  -- imageHeight: $imageHeight")
          adjustViewPort(surfaceWidth, surfaceHeight)
        }
      }

      override fun onConfigChange(type: Int) {
        (videoRender as? VideoRenderer)?.preMultiplyType = type
      }

    })

    // The player decodes into a Surface over the SurfaceTexture; without a texture it gets no
    // output surface, and only a log line is written.
    videoTexture?.let {
      val surface = Surface(it)
      animationPlayer?.attachSurface(surface)
      Log.i("XYAnimation", "attachSurface -- $videoTexture")
    } ?: AnimLogger.d("XYAnimation", "videoTexture is NULL !!!")
  }

  private fun initTexture() {
    Log.i("XYAnimation", "initTexture -- $originTextureId")
    // An existing texture id is reused, and a new one is created only after release has reset it
    // to -1.
    if (originTextureId == -1) {
      originTextureId = OpenGLUtils.getExternalOESTextureID()
    }
    Log.i("XYAnimation", "initTexture -- $originTextureId")
    videoTexture = SurfaceTexture(originTextureId)
    post { videoTexture?.setOnFrameAvailableListener(onFrameAvailableListener) }
  }

  /**
   * Detaching tears everything down and cancels any pending posted start, so that start cannot run
   * against the released player.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    Log.i("XYAnimation", "onDetachedFromWindow")
    onSurfaceDestroy()
    removeCallbacks(startPlayTask)
  }


  override fun onDrawFrame() {
    // A null renderer does not return here, since null == false is false; only a renderer
    // reporting itself uninitialized skips the frame.
    if (videoRender?.isInitialized() == false) return
    try {
      // Latches the newest decoded frame into the OES texture; a failure is logged and the frame
      // is still cleared and drawn.
      val src = videoTexture ?: return
      src.updateTexImage()
    } catch (e: Exception) {
      AnimLogger.d("XYAnimation", e.toString())
    }

    textureIdArray.first().let {
      if (it == 0) {
        // Created once at half the image width, matching the size given to the renderer.
        GlUtil.initEffectTexture(imageWidth / 2, imageHeight, textureIdArray, GLES20.GL_TEXTURE_2D)
      }
    }

    // Clearing to fully transparent black leaves undrawn areas see-through in the non-opaque view.
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
    GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_COLOR_BUFFER_BIT)
    if (canRenderFrame) {
      videoRender?.onDrawFrame(originTextureId)
    }
  }

  override fun onSurfaceChanged(width: Int, height: Int) {
    Log.i("XYAnimation", "onSurfaceChanged -- $width -- $height")
    // The surface size is kept so that onSizeChanged can reapply the viewport when the video size
    // arrives later.
    surfaceWidth = width
    surfaceHeight = height
    adjustViewPort(width, height)
  }

  override fun onSurfaceCreated() {
    Log.i("XYAnimation", "onSurfaceCreated")
    // The texture must exist before initPlayer so the player can attach a Surface to it, and
    // listeners hear ready only after both are set up.
    videoRender = VideoRenderer()
    initTexture()
    initPlayer()
    onAnimationPlayListener?.onReady()
    onReady?.invoke()
  }

  fun onSurfaceDestroy() {
    Log.i("XYAnimation", "onSurfaceDestroy")
    release()
  }

  override fun registerBiz(bizType: BizType, useIjk: Boolean?) {
    Log.i("XYAnimation", "registerBiz, $bizType, $useIjk")
    this.bizType = bizType
    // A null useIjk falls back to the global default.
    this.useIjk = useIjk ?: XYAnimation.useIjkPlayer
  }

  /**
   * Resets every id to its empty value so the next surface creation rebuilds the renderer,
   * texture, effect texture and player from scratch; the play listener is cleared and must be set
   * again.
   */
  override fun release() {

    videoRender?.destroy()
    videoRender = null

    animationPlayer?.release()
    animationPlayer = null

    textureIdArray[0] = 0
    videoTexture?.setOnFrameAvailableListener(null)
    videoTexture?.release()
    videoTexture = null
    GLES20.glDeleteTextures(1, intArrayOf(originTextureId), 0)
    originTextureId = -1

    onAnimationPlayListener = null

  }

  override fun startPlay(url: String, isLoop: Boolean, keepLastFrame: Boolean, payload: Any?) {
    if (animationPlayer == null) {
      // Error code 1 means the call came before the surface was created or after release.
      onAnimationPlayListener?.onError(url, 1, IllegalStateException("player is null !"))
    } else {
      // post the start and drop a start that is still pending
      if (XYAnimation.enablePostToStartPlay) {
        // Only the latest start in a burst of calls survives, because each call removes the task
        // posted before it.
        startPlayTask?.let { removeCallbacks(it) }
        startPlayTask = Runnable {
          startPlay(keepLastFrame, payload, url, isLoop)
        }
        post(startPlayTask)
      } else {
        startPlay(keepLastFrame, payload, url, isLoop)
      }
    }
  }

  override fun stopPlay() {
    // Re-enables drawing, for example after a completion cleared it; the player is stopped only if
    // it reports that it is playing.
    canRenderFrame = true
    Log.i("XYAnimation", "stopPlay -- ${animationPlayer?.isPlaying()}")
    if (animationPlayer?.isPlaying() == true) {
      animationPlayer?.stopPlay()
    }
  }

  private fun startPlay(keepLastFrame: Boolean, payload: Any?, url: String, isLoop: Boolean) {
    // The options are stored before playback starts, so completion callbacks read the values for
    // this play.
    this@TextureRenderViewV2.isKeepLastFrame = keepLastFrame
    this@TextureRenderViewV2.payload = payload
    animationPlayer?.startPlay(url, isLoop)
    trackModel = getTrackModel(url)
  }

  /**
   * Unlike the URL variant, a file start is never posted and runs immediately.
   */
  override fun startPlay(file: File, isLoop: Boolean, keepLastFrame: Boolean, payload: Any?) {
    if (animationPlayer == null) {
      onAnimationPlayListener?.onError(file.path, 1, IllegalStateException("player is null !"))
    } else {
      this@TextureRenderViewV2.isKeepLastFrame = keepLastFrame
      this@TextureRenderViewV2.payload = payload
      animationPlayer?.startPlay(file, isLoop)
      trackModel = getTrackModel(file.path)
    }
  }

  override fun getCurrentPosition(): Long {
    // Returns 0 when no player exists, as getUrl returns an empty string.
    return animationPlayer?.getCurrentPosition() ?: 0L
  }

  override fun getUrl(): String {
    return animationPlayer?.getUrl() ?: ""
  }

  fun isPlaying(): Boolean {
    return animationPlayer?.isPlaying() ?: false
  }

  override fun pausePlay() {
    animationPlayer?.pausePlay()
  }

  override fun resumePlay() {
    animationPlayer?.resumePlay()
  }

  override fun seekTo(progress: Long) {
    animationPlayer?.seek(progress)
  }

  fun setVolume(left: Float, right: Float) {
    animationPlayer?.setVolume(left, right)
  }

  /**
   * Any background drawable is discarded, and null is passed to the superclass instead.
   */
  override fun setBackground(background: Drawable?) {
    super.setBackground(null)
  }
}
