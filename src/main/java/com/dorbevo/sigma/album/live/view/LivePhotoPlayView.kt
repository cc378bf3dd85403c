/*
 * Shows a still cover image over a SurfaceView and plays the live-photo clip behind it after a
 * long press or a tap, then restores the cover when the clip completes, is stopped or loses its
 * surface. Single-pointer touches drive long-press timing, tap detection and panning through
 * moveViewWithinBounds. Two-pointer touches feed a span calculation whose PinchGestureDetector
 * listener scales both views around a pivot with applyScaleAtPivot. Gesture state is carried
 * between events in shared fields: initialScale, pivotX/pivotY, translationStartX/Y and the
 * letterbox offsets. For playback, initPlayer2 must create the player, setDataSource sizes the
 * views to the cover bitmap, and videoFile must be set before playLivePhoto does anything.
 */
package com.dorbevo.sigma.album.live.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.album.api.data.FileCompat
import com.dorbevo.sigma.album.live.player.LivePhotoRedPlayerImpl
import com.dorbevo.sigma.camvault.R
import com.lorvodex.utils.XYUtilsCenter
import config.ConfigCenter
import app.registry.ObjectRegistry
import events.PlayStateEvent
import image.ImageSize
import imagesize.ImageSizeDecoder
import live.LiveInfo
import logging.Logger
import media.ImageSource
import playback.LivePhotoPlayer
import playback.MediaPlayerImpl
import playback.VideoPlayerListener
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Both child views, the cover and the surface, always receive the same scale and translation, so
 * the clip lines up with the cover while it plays.
 */
class LivePhotoPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // 长按是否已触发
    private var longPressPending = false
    /**
     * downRawX/Y are screen coordinates taken at ACTION_DOWN and measure the total drift against
     * touchSlop. lastX/Y are view-local and give each move's delta.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastX = 0f
    private var lastY = 0f

    // 记录按下时的缩放倍率
    private var initialScale = 1f
    /**
     * These hold half the gap between this view and the resized cover, as set in resetViewSize2.
     * For example, a 1080-wide view with a 720-wide cover gives 180. Subtracting them from the
     * finger midpoint puts the pivot into the cover's own coordinates.
     */
    private var letterboxOffsetX = 0
    private var letterboxOffsetY = 0

    /**
     * This is the scale focus, set on ACTION_POINTER_DOWN and read through this@LivePhotoPlayView
     * in onScale so that it is not confused with the View's own pivot properties.
     */
    private var pivotX = 0f
    private var pivotY = 0f

    /**
     * This is the cover's translation when the pinch began. applyScaleAtPivot adds it to every
     * computed offset, so a zoom builds on an earlier pan instead of discarding it.
     */
    private var translationStartX = 0f
    private var translationStartY = 0f

    /**
     * The selected type decides which implementation initPlayer2 creates and which branch
     * setPlayerDataSource takes: a file descriptor with a byte range, or a path.
     */
    enum class PlayerType { MEDIA_PLAYER, RED_PLAYER }

    private lateinit var rootView: View
    private var coverView: ImageView? = null
    private var videoView: SurfaceView? = null
    private var player: LivePhotoPlayer? = null
    private var mMediaPlayerDataSource: ImageSource? = null
    var liveInfo: LiveInfo? = null
    var previewType: String = "album_preview"
    private var cachedBitmap: Bitmap? = null
    internal var videoFile: FileCompat? = null
    /**
     * playLivePhoto and the album tap both check this flag. setLivePhotoPlayStatus(false) clears
     * it and also stops playback.
     */
    private var livePhotoPlayEnabled = true
    private var player_type = PlayerType.MEDIA_PLAYER
    /**
     * This is passed as canPlayEffect, but only the RED_PLAYER branch of setPlayerDataSource uses
     * it.
     */
    private var needCutAudioTrack = false
    /**
     * The SurfaceHolder callback updates this value. It starts as DESTROY, so until surfaceCreated
     * fires, playLivePhoto prepares the player but returns before attaching a display or starting.
     */
    var surfaceState = SURFACE_STATE_DESTROY
    /**
     * After each scale step this receives true when the cover's scaleX is exactly 1 and false
     * otherwise.
     */
    var scaleListener: ((Boolean) -> Unit)? = null
    private var tapListener: (() -> Unit)? = null
    private var scaleGestureDetector: PinchGestureDetector? = null
    /**
     * This is forwarded only on the RED_PLAYER data-source path.
     */
    var useSoftDecoder = true
    private val liveCoverBackup: Boolean = ConfigCenter.config.getValue(
        "andr_live_cover_backup",
        object : TypeToken<Boolean>() {}.type,
        true
    )

    /**
     * 播放/预览状态变化回调
     */
    private val playerCallback: VideoPlayerListener = object : VideoPlayerListener {
        // The cover is faded to alpha 0 only 150 ms after prepare, and its visibility is left
        // unchanged. The runnable is kept so onDestroy can remove it if the view is torn down
        // first.
        override fun onPrepared() {
            Logger.info(TAG, "onPrepared called")
            val coverRunnable = Runnable { coverView?.alpha = 0f }
            pendingCoverRunnable = coverRunnable
            coverView!!.postDelayed(coverRunnable, 150)
        }


        // On completion the cover comes back and the surface is hidden, the same as an explicit
        // stop.
        override fun onComplete() {
            Logger.debug(TAG, "play video complete")
            stopAndRestoreCover()
        }

        override fun onError() {
        }
    }
    /**
     * Only the most recently posted cover-hiding runnable is tracked. A second prepare overwrites
     * the reference to the first.
     */
    private var pendingCoverRunnable: Runnable? = null

    init {
        // With attachToRoot set to true, inflate returns this view itself, so initView finds the
        // inflated children through it.
        rootView = LayoutInflater.from(context).inflate(R.layout.capa_layout_livephoto_view, this, true)
        initView(rootView)
    }

    /**
     * This is posted 400 ms after ACTION_DOWN. Moving past the slop, lifting, cancelling or adding
     * a second finger removes it first. If it does run, it marks the press as long and starts
     * playback.
     */
    private val longPressRunnable = Runnable {
        longPressPending = true
        playLivePhoto()
    }

    /**
     * This binds the two children, hooks the surface lifecycle into surfaceState and playback, and
     * creates the pinch detector whose listener is called from the two-pointer branch of
     * onTouchEvent.
     */
    fun initView(view: View) {
        Logger.info(TAG, "initView called")
        coverView = view.findViewById(R.id.coverView)
        videoView = view.findViewById(R.id.videoView)
        Logger.info(TAG, "videoView is $videoView")
        videoView?.apply {
            holder?.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    Logger.debug(TAG, "surfaceCreated() called with: holder = $holder")
                    // Only the state is recorded here. A playLivePhoto call that returned early on
                    // a destroyed surface is not retried.
                    surfaceState = SURFACE_STATE_CREATED
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {
                    Logger.debug(
                        TAG,
                        "surfaceChanged() called with: holder = $holder, format = $format, width = $width, height = $height"
                    )
                }

                // Without a surface the player cannot render, so playback is stopped and the cover
                // is restored right away.
                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    Logger.debug(TAG, "surfaceDestroyed() called with: holder = $holder")
                    surfaceState = SURFACE_STATE_DESTROY
                    stopAndRestoreCover()
                }
            })
        }

        // canScale gates the start of a pinch, onRestore runs when a pinch ends or is reset, and
        // onScale runs on each move while scaling.
        scaleGestureDetector = PinchGestureDetector(view.context, object : PinchGestureDetector.PinchListener {
            override fun canScale(): Boolean {
                // This is true when there is no player or it is idle, so a pinch can never begin
                // while the clip plays.
                return player?.isPlaying() != true
            }

            // The reset animation runs only when the cover is back at exactly scale 1. At any
            // larger scale, the zoom and pan are kept as they are.
            override fun onRestore() {
                // 当恢复到最小倍率时，将位置移回中心
                if (coverView!!.scaleX == 1f) {
                    val targetScale = 1f
                    // 动画移动回中心
                    val translationXHolder = PropertyValuesHolder.ofFloat("translationX", coverView!!.translationX, 0f)
                    val translationYHolder = PropertyValuesHolder.ofFloat("translationY", coverView!!.translationY, 0f)
                    val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", coverView!!.scaleX, targetScale)
                    val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", coverView!!.scaleY, targetScale)

                    ObjectAnimator.ofPropertyValuesHolder(
                        coverView!!,
                        translationXHolder,
                        translationYHolder,
                        scaleXHolder,
                        scaleYHolder
                    ).apply {
                        duration = 200 // 动画时长，单位毫秒
                        interpolator = AccelerateDecelerateInterpolator()
                        start()
                    }
                    // The video surface runs a matching 200 ms animation so both views stay
                    // aligned. Its scale holders reuse the cover's scale, which is 1 here, so only
                    // translation visibly changes.
                    val translationXHolder1 = PropertyValuesHolder.ofFloat("translationX",
                        videoView?.translationX ?: 0f, 0f)
                    val translationYHolder1 = PropertyValuesHolder.ofFloat("translationY",
                        videoView?.translationY ?: 0f, 0f)
                    val scaleXHolder1 = PropertyValuesHolder.ofFloat("scaleX", coverView!!.scaleX, targetScale)
                    val scaleYHolder1 = PropertyValuesHolder.ofFloat("scaleY", coverView!!.scaleY, targetScale)

                    ObjectAnimator.ofPropertyValuesHolder(
                        videoView,
                        translationXHolder1,
                        translationYHolder1,
                        scaleXHolder1,
                        scaleYHolder1
                    ).apply {
                        duration = 200 // 动画时长，单位毫秒
                        interpolator = AccelerateDecelerateInterpolator()
                        start()
                    }

                }
            }

            // The new scale is always relative to the scale captured at ACTION_DOWN. For example,
            // initialScale 2 and a factor of 1.5 give 3.
            override fun onScale(detector: PinchGestureDetector) {
                Logger.debug("MyScale", " scale: ${detector.scaleFactor()} ")
                var newScale = initialScale * detector.scaleFactor()


                // 明显小于原始倍率时按原始倍率处理
                if (abs(newScale - 1) > 0.01F && newScale <= 1) {
                    newScale = 1f
                }

                // 限制缩放范围
                if (newScale >= 1f && newScale < 10f) {
                    applyScaleAtPivot(this@LivePhotoPlayView, coverView!!, this@LivePhotoPlayView.pivotX, this@LivePhotoPlayView.pivotY, newScale)
                    videoView?.let {
                        applyScaleAtPivot(this@LivePhotoPlayView, it, this@LivePhotoPlayView.pivotX, this@LivePhotoPlayView.pivotY, newScale)
                    }
                }
                if (coverView!!.scaleX == 1f) {
                    scaleListener?.invoke(true)
                } else {
                    scaleListener?.invoke(false)
                }
            }
        })
    }

    /**
     * This fits the decoded image to the screen width, then caps it to a 960 width when the result
     * exceeds 1080 wide or 1920 tall. For example, a 3000×4000 image on a 1440-wide screen gives
     * 1440×1920, which is capped to 960×1280. With no data source or no stream it returns -1 by -1
     * with rotation 0. All the arithmetic is integer division.
     */
    fun calculateImageSize2(): ImageSize {
        Logger.debug(TAG, "calculateImageSize() called")
        val imageSource = mMediaPlayerDataSource ?: return ImageSize(-1, -1, 0)
        val inputStream = imageSource.openStream()
        val livePhotoFile = videoFile
        var realWidth: Int
        var realHeight: Int
        if (inputStream != null) {
            val decoded = ImageSizeDecoder.decode(livePhotoFile, inputStream)
            val imageWidth = decoded.width
            val imageHeight = decoded.height

            val windowWidth = com.lorvodex.utils.core.ScreenUtils.getScreenWidth(context)

            realHeight = (imageHeight * windowWidth) / imageWidth
            realWidth = windowWidth
            if (realWidth > 1080 || realHeight > 1920) {
                realHeight = (realHeight * 960) / windowWidth
                realWidth = 960
            }
            Logger.debug(TAG, "calculateImageSize() called，realWidth is $realWidth, realHeight is $realHeight, rotation is ${decoded.rotation}")
            return ImageSize(realWidth, realHeight, decoded.rotation)
        }
        return ImageSize(-1, -1, 0)
    }

    /**
     * A move is applied on each axis only if the view's edge on that side still reaches the
     * container's edge after the move, so a zoomed view pans without exposing a gap. The return
     * value reports whether the horizontal move pushes against an edge and should go to the parent
     * instead.
     */
    fun moveViewWithinBounds(targetView: View, offsetX: Float, offsetY: Float): Boolean {
        val location = IntArray(2)
        // getLocationOnScreen already reflects the current translation and scale, so left/top are
        // the transformed edges. Right and bottom add the scaled size to them.
        targetView.getLocationOnScreen(location)
        val bounds = Rect()
        getGlobalVisibleRect(bounds)
        // The default result is false. Only the horizontal edge test at the end can return true,
        // and vertical movement alone never does.
        val moveImpl = false
        val left = location[0]
        val top = location[1]
        val right = left + (targetView.width * targetView.scaleX)
        val bottom = top + (targetView.height * targetView.scaleY)


        Logger.debug(
            "MyScale", "move location: ${location.contentToString()}  bounds: $bounds" +
                    "offsetX: $offsetX  offsetY: $offsetY left: $left right: $right top: $top bottom: $bottom"
        )
        // For example, with bounds 0..1080 and a view spanning -200..1960, a drag of +150 gives a
        // left of -50, which is still at or past 0, so the view moves. A drag of +250 would give
        // 50, so the view stays put.
        if (offsetX < 0) {
            if (right + offsetX >= bounds.right) {
                // 向左移动
                targetView.let { view ->
                    view.translationX += offsetX
                }
            }
        } else {
            if (left + offsetX <= bounds.left) {
                // 向右移动
                targetView.let { view ->
                    view.translationX += offsetX
                }
            }

        }

        if (offsetY < 0) {
            if (bottom + offsetY >= bounds.bottom) {
                // 向上移动
                targetView.let { view ->
                    view.translationY += offsetY
                }
            }
        } else {
            if (top + offsetY <= bounds.top) {
                // 向下移动
                targetView.let { view ->
                    view.translationY += offsetY
                }
            }

        }

        // 水平方向已到达边界时交给父容器处理
        if ((left <= bounds.left && left + offsetX > bounds.left) ||
            (left > bounds.left && offsetX > 0) ||
            (right >= bounds.right && right + offsetX < bounds.right) ||
            (right < bounds.right && offsetX < 0)
        ) {
            return true
        }
        return moveImpl
    }

    /**
     * Both children are given the same layout size. The letterbox offsets are updated only once
     * this view has been measured; before that they keep their previous values.
     */
    fun resetViewSize2(width: Int, height: Int) {
        Logger.debug(TAG, "resetViewSize() called with: width = $width, height = $height, videoView is $videoView")
        videoView?.let {
            val layoutParams = it.layoutParams as LayoutParams
            layoutParams.width = width
            layoutParams.height = height
            it.layoutParams = layoutParams
        }
        coverView!!.let {
            val layoutParams = it.layoutParams as LayoutParams
            layoutParams.width = width
            layoutParams.height = height
            it.layoutParams = layoutParams
        }
        if (this.width != 0 && this.height != 0) {
            letterboxOffsetX = (this.width - width) / 2
            letterboxOffsetY = (this.height - height) / 2
        }
    }

    /**
     * Every other player call in the class uses a safe call, so until this runs, prepare, start
     * and stop do nothing.
     */
    fun initPlayer2() {
        Logger.debug(TAG, "initPlayer() called， playerType is $player_type")
        when (player_type) {
            PlayerType.MEDIA_PLAYER -> {
                player = MediaPlayerImpl()
            }

            PlayerType.RED_PLAYER -> {
                player = LivePhotoRedPlayerImpl(context)
            }


        }
        // The shared callback connects prepare and completion back to hiding and restoring the
        // cover.
        player?.setPlayerListener(playerCallback)
    }



    /**
     * 设置 LivePhotoView 的数据源
     * @param ds 数据源
     */
    fun setDataSource(ds: ImageSource?) {
        this.mMediaPlayerDataSource = ds
        // Sizing is posted so it runs after layout, when the cover has real dimensions. The cover
        // is fitted inside its current box at the bitmap's aspect ratio. For example, a 1080×1920
        // box and a 3000×4000 bitmap give 1080×1440, while a 1000×2000 bitmap gives 960×1920. Any
        // exception, such as one from a missing drawable, is only printed, and the sizes are left
        // unchanged.
        post {
            try {
                val width = coverView!!.width
                val height = coverView!!.height
                val scale = width.toFloat() / height
                val drawable = coverView!!.drawable
                val bitmap = drawable.toBitmap()
                setWindowColorMode(bitmap)
                val bitmapWidth = bitmap.width
                val bitmapHeight = bitmap.height
                Logger.info(TAG, "setDataSource, bitmapWidth is $bitmapWidth, bitmapHeight is $bitmapHeight")
                if (bitmapWidth.toFloat() / bitmapHeight < scale) {
                    val newWidth = (bitmapWidth * height) / bitmapHeight
                    resetViewSize2(newWidth, height)
                } else {
                    val newHeight = (bitmapHeight * width) / bitmapWidth
                    resetViewSize2(width, newHeight)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * MEDIA_PLAYER hands over a file descriptor plus the clip's byte range. RED_PLAYER hands over
     * the path with the decoder and effect flags.
     */
    fun setPlayerDataSource(videoFile: FileCompat, canPlayEffect: Boolean) {
        when (player_type) {
            PlayerType.MEDIA_PLAYER -> {
                // mediaPlayer
                Logger.info(TAG, "setPlayerDataSource, playerType is media_player")
                val mediaPlayerInputStream = videoFile.openInputStream()
                // If the stream is not file-backed, the file at videoFile.path is opened instead.
                // If that file does not exist, no data source is set, but playLivePhoto still goes
                // on to prepare.
                var f = if (mediaPlayerInputStream is FileInputStream) {
                    mediaPlayerInputStream
                } else {
                    val playVideo = File(videoFile.path)
                    if (playVideo.exists()) {
                        FileInputStream(playVideo)
                    } else {
                        return
                    }
                }

                // vivo 兼容性处理
                if (Build.MANUFACTURER.lowercase() == "vivo") {
                    val bytePath = liveInfo?.path
                    if (!bytePath.isNullOrEmpty()) {
                        val playVideo = File(bytePath)
                        if (playVideo.exists()) {
                            f = FileInputStream(playVideo)
                        }
                    }
                }

                // The clip is a byte range inside the file. Without liveInfo or a timeRange, both
                // offset and length default to 0.
                val videoOffset1 = liveInfo?.timeRange?.offset ?: 0L
                val length = liveInfo?.timeRange?.length ?: 0L

                player?.setDataSourceFd(f.fd, videoOffset1, length)

            }

            PlayerType.RED_PLAYER -> {
                Logger.info(TAG, "setPlayerDataSource, playerType is red_player")
                // redPlayer
                player?.setDataSource(context, videoFile.path, useSoftDecoder, canPlayEffect)
            }
        }
    }

    /**
     * The order is data source, prepare, surface check, display, start. The call returns early if
     * a clip is already playing, playback is disabled, or videoFile is null. The position argument
     * only appears in the logs.
     */
    fun playLivePhoto(position: Long = -1L) {
        Logger.debug(TAG, "play() called with: position = $position")
        if (player != null && player?.isPlaying() == true) {
            return
        }
        if (!livePhotoPlayEnabled) {
            return
        }

        Logger.info(TAG, "playVideo called, toTime is $position, videoView is $videoView")
        val videoFile = videoFile ?: return
        videoView?.visibility = View.VISIBLE

        setPlayerDataSource(videoFile, needCutAudioTrack)
        player?.prepare()
        Logger.info(TAG, "playVideo surfaceState: $surfaceState")
        // When the surface is destroyed the player has already been prepared, but it is neither
        // attached nor started.
        if (surfaceState == SURFACE_STATE_DESTROY) {
            Logger.warn(TAG, "surfaceState is destroy, return")
            return
        }
        player?.setDisplay(videoView)

        Logger.debug(TAG, "playVideo: toTime: $position")
        player?.start()
    }

    /**
     * The call returns only when a player exists and is idle. With a null player the condition is
     * false, so the cover is still restored and a PlayStateEvent is posted.
     */
    fun stop2() {
        Logger.debug(TAG, "stop() called")
        if (player != null && player?.isPlaying() == false) {
            return
        }
        stopAndRestoreCover()
    }

    fun stopAndRestoreCover() {
        // The cover is made fully opaque before the player stops, so no blank frame shows while
        // the surface is hidden.
        coverView!!.alpha = 1f
        coverView!!.visibility = View.VISIBLE
        Logger.debug(TAG, "stop play live photo video")
        player?.stop()
        player?.reset()
        player?.setDisplay(null)

        videoView?.let {
            if (it.visibility == View.VISIBLE) {
                // This animation changes no property. It only delays setting the surface to GONE
                // by 250 ms.
                it.animate().setDuration(250).withEndAction { videoView?.visibility = View.GONE }.start()
            }
        }
        // The event is posted on every call, including when nothing was playing.
        ObjectRegistry.post(PlayStateEvent(false, true))
    }

    /**
     * This handler only runs the long-press runnable on the main thread, so the touch handlers can
     * remove it again.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This is the distance the finger may drift from the down point before the press counts as a
     * drag.
     */
    private val touchSlop = ViewConfiguration.getTouchSlop()
    /**
     * A press released within 300 ms without a drag counts as a tap. Because the long press fires
     * at 400 ms, the two never both apply.
     */
    val tapTimeout = 300L

    /**
     * This is set by every two-pointer event. The next single-pointer move re-bases lastX/Y rather
     * than panning by the jump from the pinch's final finger position.
     */
    private var firstMove = false // 记录是否是第一次移动
    /**
     * Releases the view: the pending cover step, the player's listener, the image source, then the
     * player. A failure while releasing is ignored; a second call finds no player to release.
     */
    fun onDestroy() {
        Logger.info(TAG, "onDestroy called")
        pendingCoverRunnable?.let { coverView?.removeCallbacks(it) }
        player?.setPlayerListener(null)
        mMediaPlayerDataSource = null
        try {
            player?.release()
            player = null
        } catch (e: Throwable) {
            // failures while releasing the player are ignored
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debug(TAG, "onAttachedToWindow called,")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.debug(TAG, "onDetachedFromWindow called")
    }

    /**
     * This is set by any two-pointer event and cleared only on ACTION_DOWN. For the rest of that
     * gesture, a drag is never handed to the parent.
     */
    private var multiTouchActive = false
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Events are routed by pointer count. With three or more pointers nothing is done, and the
        // event is still consumed.
        val pointerCount = ev.pointerCount
        when(pointerCount) {
            1 -> {
                // While one pointer is down, action equals the masked action. The second finger's
                // ACTION_POINTER_UP still arrives with two pointers and goes to the branch below.
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // downTime feeds the tap-duration check at ACTION_UP. A new gesture also
                        // clears the pinch flag.
                        downTime = System.currentTimeMillis()
                        multiTouchActive = false

                        downRawX = ev.rawX
                        downRawY = ev.rawY
                        lastX = ev.x
                        lastY = ev.y

                        // 记录缩放开始时的倍率
                        initialScale = coverView!!.scaleX

                        // 启动长按检测
                        mainHandler.postDelayed(longPressRunnable, 400)
                        // 关键：第一时间通知父容器不要拦截事件
                        parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val x = ev.rawX
                        val y = ev.rawY
                        if (firstMove) {
                            lastX = ev.x
                            lastY = ev.y
                            firstMove = false
                        } else {
                            // Deltas are taken from view-local coordinates between consecutive
                            // moves, not from the down point.
                            val dx = ev.x - lastX
                            val dy = ev.y - lastY

                            lastX = ev.x
                            lastY = ev.y
                            // Both views are always moved together. The drag goes to the parent
                            // only when both
                            // report true and no pinch has happened since ACTION_DOWN.
                            val moveImpl = (moveViewWithinBounds(coverView!!, dx, dy) and moveViewWithinBounds(
                                videoView!!, dx, dy
                            ))
                            // Returning false after releasing the disallow flag lets the parent
                            // intercept the following moves of this gesture.
                            if (moveImpl && !multiTouchActive) {
                                parent.requestDisallowInterceptTouchEvent(false)
                                Logger.info(TAG, "moveImpl true")
                                return false
                            }
                        }
                    // This check uses the total raw drift from the down point. For example, with a
                    // slop of 8 px, a 10 px drift cancels the pending long press and marks a drag,
                    // which also suppresses the tap at ACTION_UP.
                    if (!longPressPending) {
                        if (abs(x - downRawX) > touchSlop || abs(y - downRawY) > touchSlop) {
                            // 移动超过阈值，说明用户是在拖动，而不是点击
                            // 此时移除长按回调，避免误触发长按
                            mainHandler.removeCallbacks(longPressRunnable)
                            longPressPending = false
                            mIsDragDetected = true
                            Logger.info(TAG, "mIsDragDetected = true called ")
                        }
                    }
                    }

                    // Lifting does not stop a clip started by a long press; it plays on until
                    // onComplete.
                    MotionEvent.ACTION_UP -> {
                        upTime = System.currentTimeMillis()
                        // 无论何时，只要抬起，就移除长按检测
                        mainHandler.removeCallbacks(longPressRunnable)
                        longPressPending = false

                        Logger.debug(
                            TAG,
                            "MotionEvent.ACTION_UP invoke，enableLivePhotoOpt true，" + " mIsDragDetected is " + mIsDragDetected + ", cost is " + (upTime - downTime) + ", tapTimeout is " + tapTimeout
                        )

                        // 如果没有发生拖动，且按压时间短，则认为是点击事件
                        if (!mIsDragDetected && (upTime - downTime) < tapTimeout) {
                            // post_preview only calls the tap listener. album_preview posts the
                            // current playing state and then plays if playback is allowed and
                            // idle. slides_post_preview and any other value do nothing.
                            when (previewType) {
                                "post_preview" -> {
                                    tapListener?.invoke()
                                }

                                "album_preview" -> {
                                        // livePhoto 播放/暂停
                                        ObjectRegistry.post(PlayStateEvent(player?.isPlaying() ?: false))
                                        Logger.debug(TAG, "handlePlayLivePhoto called, type is single_tab")
                                        if (!livePhotoPlayEnabled) {
                                            Logger.info(
                                                TAG,
                                                "can not play now, status is $livePhotoPlayEnabled, " + "hasScale is ${coverView!!.scaleX != 1f}"
                                            )
                                        } else if (player != null && player?.isPlaying() == true) {
                                            Logger.debug(TAG, "handlePlayLivePhoto called, playing now")
                                        } else {
                                            playLivePhoto()
                                        }
                                }

                                "slides_post_preview" -> {
                                }
                            }
                        }

                        // 重置状态
                        Logger.debug(TAG, "set mIsDragDetected false")
                        mIsDragDetected = false
                        parent.requestDisallowInterceptTouchEvent(false)
                    }

                    // Unlike ACTION_UP, a cancelled gesture also stops any playing clip and
                    // restores the cover.
                    MotionEvent.ACTION_CANCEL -> {
                        Logger.debug(TAG, "MotionEvent.ACTION_CANCEL invoke")
                        // 事件取消，移除长按检测
                        mainHandler.removeCallbacks(longPressRunnable)
                        longPressPending = false
                        mIsDragDetected = false
                        parent.requestDisallowInterceptTouchEvent(false)


                        Logger.debug(TAG, "stop video by pointer up")
                        stopAndRestoreCover()
                    }

                }
            }
            // This branch tracks the average finger span and focus. It starts a scale once the
            // span has moved more than spanSlop from its start, reports each move through onScale,
            // and ends the scale through onRestore. The event is always consumed.
            2-> {
                if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    // 以两指中点减去留白偏移作为缩放轴点，并记录当前平移
                    val p0x = ev.getX(0)
                    val p0y = ev.getY(0)
                    val p1x = ev.getX(1)
                    val p1y = ev.getY(1)
                    // For example, fingers at (300,800) and (500,1000) with letterbox offsets
                    // (0,240) give a pivot of (400,660) in the cover's coordinates.
                    pivotX = (p0x + p1x) / 2 - letterboxOffsetX
                    pivotY = (p0y + p1y) / 2 - letterboxOffsetY
                    translationStartX = coverView!!.translationX
                    translationStartY = coverView!!.translationY
                }
                // A pinch also cancels any pending long press for the whole gesture.
                firstMove = true
                multiTouchActive = true
                mainHandler.removeCallbacks(longPressRunnable)
                longPressPending = false

                // 支持多指缩放，交给 PinchGestureDetector 处理
                scaleGestureDetector?.let { detector ->
                    val action = ev.actionMasked
                    if (detector.quickScaleEnabled) {
                        detector.gestureDetector.onTouchEvent(ev)
                    }
                    val count = ev.pointerCount
                    val isStylusButtonDown = (ev.buttonState and MotionEvent.BUTTON_STYLUS_PRIMARY) != 0
                    // A stylus-anchored scale ends as soon as the stylus button is no longer
                    // pressed, and that is then handled like the end of the stream.
                    val anchoredScaleCancelled =
                        detector.anchoredScaleMode == ANCHORED_SCALE_MODE_STYLUS && !isStylusButtonDown
                    val streamComplete = action == MotionEvent.ACTION_UP ||
                            action == MotionEvent.ACTION_CANCEL || anchoredScaleCancelled

                    // 手势开始或结束时重置缩放状态
                    if (action == MotionEvent.ACTION_DOWN || streamComplete) {
                        if (detector.inProgress) {
                            detector.listener.onRestore()
                            detector.inProgress = false
                            detector.initialSpan = 0f
                            detector.anchoredScaleMode = ANCHORED_SCALE_MODE_NONE
                        } else if (detector.inAnchoredScaleMode() && streamComplete) {
                            detector.inProgress = false
                            detector.initialSpan = 0f
                            detector.anchoredScaleMode = ANCHORED_SCALE_MODE_NONE
                        }
                        if (streamComplete) {
                            return true
                        }
                    }

                    if (!detector.inProgress && detector.stylusScaleEnabled && !detector.inAnchoredScaleMode() &&
                        !streamComplete && isStylusButtonDown
                    ) {
                        detector.anchorX = ev.x
                        detector.anchorY = ev.y
                        detector.anchoredScaleMode = ANCHORED_SCALE_MODE_STYLUS
                        detector.initialSpan = 0f
                    }

                    // When the set of pointers changes, the spans are re-based so the scale does
                    // not jump.
                    val configChanged = action == MotionEvent.ACTION_DOWN ||
                            action == MotionEvent.ACTION_POINTER_UP ||
                            action == MotionEvent.ACTION_POINTER_DOWN || anchoredScaleCancelled
                    val pointerUp = action == MotionEvent.ACTION_POINTER_UP
                    // The lifting pointer is left out of the sums. For example, with two pointers
                    // and one lifting, the divisor is 1, so the focus is the remaining finger and
                    // the span is 0.
                    val skipIndex = if (pointerUp) ev.actionIndex else -1
                    val divisor = if (pointerUp) count - 1 else count

                    // 计算焦点
                    val focusX: Float
                    val focusY: Float
                    // In anchored mode the focus is the anchor point, and it records whether the
                    // event lies above it.
                    if (detector.inAnchoredScaleMode()) {
                        focusX = detector.anchorX
                        focusY = detector.anchorY
                        detector.eventBeforeOrAboveAnchor = ev.y < focusY
                    } else {
                        var sumX = 0f
                        var sumY = 0f
                        for (i in 0 until count) {
                            if (skipIndex != i) {
                                sumX += ev.getX(i)
                                sumY += ev.getY(i)
                            }
                        }
                        focusY = sumY / divisor
                        focusX = sumX / divisor
                    }

                    // 计算各触点到焦点的平均距离
                    var devSumX = 0f
                    var devSumY = 0f
                    for (i in 0 until count) {
                        if (skipIndex != i) {
                            devSumX += abs(ev.getX(i) - focusX)
                            devSumY += abs(ev.getY(i) - focusY)
                        }
                    }
                    // The average deviation times 2 approximates the diameter. For example,
                    // fingers at (0,0) and (300,400) give a spanX of 300 and a spanY of 400, so
                    // the span is 500, their distance.
                    val spanX = devSumX / divisor * 2f
                    val spanY = devSumY / divisor * 2f
                    val span = if (detector.inAnchoredScaleMode()) spanY else hypot(spanX, spanY)

                    val wasInProgress = detector.inProgress
                    // A scale ends when the fingers come closer than minSpan or the pointer set
                    // changes. initialSpan is re-based so a restart needs fresh movement.
                    if (!detector.inAnchoredScaleMode() && detector.inProgress &&
                        (span < detector.minSpan || configChanged)
                    ) {
                        detector.listener.onRestore()
                        detector.inProgress = false
                        detector.initialSpan = span
                    }
                    if (configChanged) {
                        detector.currentSpan = span
                        detector.previousSpan = span
                        detector.initialSpan = span
                    }

                    val minSpan = if (detector.inAnchoredScaleMode()) detector.spanSlop else detector.minSpan
                    // A scale starts once the span reaches the minimum and either it was just
                    // scaling or it has moved more than spanSlop from initialSpan. canScale
                    // decides the result, so while a clip plays inProgress stays false.
                    if (!detector.inProgress && span >= minSpan &&
                        (wasInProgress || abs(span - detector.initialSpan) > detector.spanSlop)
                    ) {
                        detector.currentSpan = span
                        detector.previousSpan = span
                        detector.inProgress = detector.listener.canScale()
                    }

                    // previousSpan keeps the value set when scaling began. It follows currentSpan
                    // only on moves made while not scaling.
                    if (action == MotionEvent.ACTION_MOVE) {
                        detector.currentSpan = span
                        var updatePrevious = false
                        if (detector.inProgress) {
                            detector.listener.onScale(detector)
                        } else {
                            updatePrevious = true
                        }
                        if (updatePrevious) {
                            detector.previousSpan = detector.currentSpan
                        }
                    }
                }
                return true
            }
        }
        return true
    }

    /**
     * Disabling playback also stops a clip that is currently playing. Enabling it does not start
     * one.
     */
    fun setLivePhotoPlayStatus(canPlay: Boolean) {
        Logger.debug(TAG, "setLivePhotoPlayStatus() called with: canPlay = $canPlay")
        this.livePhotoPlayEnabled = canPlay
        if (!canPlay) {
            stop2()
        }
    }

    /**
     * initView is rerun only while the surface view has not been bound.
     */
    fun setVideoViewFallback(rootView: View) {
        if (videoView == null) {
            Logger.info(TAG, "videoView is null , setVideoFallback called")
            initView(rootView)
        }
    }

    private var mIsDragDetected = false
    /**
     * These are the wall-clock times of the last ACTION_DOWN and ACTION_UP. The tap check uses
     * their difference.
     */
    var downTime = 0L
    var upTime = 0L
    fun setOnTapListener(listener: (() -> Unit)?) {
        this.tapListener = listener
    }


    /**
     * This only acts when the device model is in a configured list or a config flag allows HDR. It
     * then switches the top activity's window to HDR when the API level supports gainmaps and the
     * bitmap has one, and to the default color mode otherwise on API 26 and above.
     */
    private fun setWindowColorMode(bitmap: Bitmap?) {
        val deviceList = ConfigCenter.config.getValue(
            "capa_oppo_uhdr_device_list",
            object : TypeToken<JsonArray>() {}.type,
            JsonArray()
        )
        // The model comparison ignores case. An empty or missing list leaves the decision to the
        // flag.
        var mIsUhdr = deviceList.any { item ->
            Build.MODEL.equals(item.asString, ignoreCase = true)
        }
        if (!mIsUhdr) {
            mIsUhdr = ConfigCenter.config.getValue(
                "android_support_hdr_post",
                object : TypeToken<Boolean>() {}.type,
                false
            )
        }
        if (!mIsUhdr) {
            Logger.info(TAG, "not in UHDR device list, return")
            return
        }

        Logger.debug(TAG, "setWindowColorMode() called with: bitmap = $bitmap")
        val activity = XYUtilsCenter.activityTracker.getTopActivity()
        val window = activity?.window
        Logger.info(TAG, "window is $window")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && bitmap != null && bitmap.hasGainmap()) {
                window?.colorMode = ActivityInfo.COLOR_MODE_HDR
                Logger.info(TAG, "setColorMode HDR")
            } else {
                window?.colorMode = ActivityInfo.COLOR_MODE_DEFAULT
                Logger.info(TAG, "setColorMode default")
            }
        }
    }


    companion object {
        private const val TAG = "LivePhotoPlayView"
        /**
         * These are the two values of surfaceState. playLivePhoto only checks for DESTROY.
         */
        private const val SURFACE_STATE_CREATED = 1
        private const val SURFACE_STATE_DESTROY = 2
        /**
         * These are the values of the detector's anchoredScaleMode. Only STYLUS enables the
         * anchor-based focus and span.
         */
        private const val ANCHORED_SCALE_MODE_NONE = 0
        private const val ANCHORED_SCALE_MODE_STYLUS = 2

        /**
         * This scales targetView so that the point under the pivot stays fixed. The pivot is
         * measured from the view's center as shifted by the translation at pinch start. The new
         * translation is (1 - ratio) × that distance plus the starting translation. For example,
         * with a 1000-wide view, a pivot of 700, a starting translation of 0 and a scale going
         * from 1 to 2, the offset is 200 and the translation becomes -200.
         */
        fun applyScaleAtPivot(
            videoPlayView: LivePhotoPlayView,
            targetView: View,
            pivotX: Float,
            pivotY: Float,
            newScale: Float
        ) {
            val oldScale = targetView.scaleX
            // Changes smaller than 1e-6 are skipped, so repeated identical scales do not rewrite
            // the transform.
            if (abs(newScale - oldScale) <= 1e-6f) return

            // 计算实际的缩放比例，基于初始缩放
            val mScaledRatio = newScale / videoPlayView.initialScale

            val currentWidth = targetView.width / 2f
            val currentHeight = targetView.height / 2f
            val pivotFromCenterX = pivotX - (currentWidth + videoPlayView.translationStartX)
            val pivotFromCenterY = pivotY - (currentHeight + videoPlayView.translationStartY)

            // 计算新的平移量，使轴点位置保持不变
            val (translationX, translationY) = when {
                else -> {
                    val offsetX = (1 - mScaledRatio) * pivotFromCenterX
                    val offsetY = (1 - mScaledRatio) * pivotFromCenterY
                    Logger.debug(
                        "MyScale",
                        "initTranslationX" + videoPlayView.translationStartX + " initTranslationY: " + videoPlayView.translationStartY + " newPivotX: " + pivotX + "newPivotY: " + pivotY +
                                "   oldScaleX: " + oldScale +
                                "  mScaledRatio: " + mScaledRatio + "  translationX: " + offsetX +
                                "  offsetY: " + offsetY
                    )
                    Pair(offsetX, offsetY)
                }
            }

            // 应用新的变换
            targetView.apply {
                // Both axes always get the same scale, and only scaleX is read back as the current
                // scale elsewhere.
                scaleX = newScale
                scaleY = newScale
                this.translationX = translationX + videoPlayView.translationStartX
                this.translationY = translationY + videoPlayView.translationStartY
            }
        }

    }

}
