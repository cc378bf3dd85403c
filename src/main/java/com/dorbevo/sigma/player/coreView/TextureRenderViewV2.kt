/*
 * Plays frames into an OpenGL ES 2 texture view. When the surface is created it makes an external
 * OES texture, wraps it in a SurfaceTexture, and hands a Surface built on that texture to an
 * AnimationMediaPlayer as its output. onDrawFrame latches the newest frame and draws it as a
 * four-vertex strip, using the program and buffers held by RenderBuffers. textureID, videoTexture
 * and mMeshRenderer are shared by creation, drawing and release. Detaching from the window calls
 * release, which tears them down and resets textureID to -1, so a later onSurfaceCreated builds
 * them again.
 */
package com.dorbevo.sigma.player.coreView

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.Surface
import app.animation5.AnimationMediaPlayer
import app.animation5.AnimationPlayerEvents
import app.log.AppLog
import app.player.render.PlayerCallbackAdapter
import app.player.render.TextureFrameListener
import app.render.RenderBuffers
import app.utils.OpenGlUtils

/**
 * 视频：核心控件
 */
class TextureRenderViewV2 : GLTextureView, GLTextureView.Renderer {
    /**
     * Holds the last size from onSurfaceChanged. The same size also goes to the mesh and to the
     * viewport.
     */
    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0

    @JvmField var mPlayWidth: Int = 0
    @JvmField var mPlayHeight: Int = 0
    var videoTexture: SurfaceTexture? = null
    private var mMeshRenderer: RenderBuffers? = null

    private var mSurfaceController: AnimationMediaPlayer? = null

    /**
     * -1 means no GL texture exists. initTexture only generates one while the value is -1, and
     * release sets it back.
     */
    var textureID: Int = -1
    @JvmField var isInit = false
    /**
     * Gates the quad draw in onDrawFrame. While it is false each frame is still cleared to
     * transparent, so the view shows nothing.
     */
    var drawEnalbe = false
    //播放回调监听
    var onAnimationPlayListener: AnimationPlayerEvents? = null
    var onReady: (() -> Unit)? = null
    /**
     * Built in the two-argument constructor, which the one-argument constructor delegates to, so
     * every instance has it before the surface exists.
     */
    internal val frameListener: TextureFrameListener

    constructor(context: Context) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Not opaque, so the transparent clear colour lets content behind the view show through.
        isOpaque = false
        setEGLContextClientVersion(2)
        setRenderer(this)
        renderMode = 0
        frameListener = TextureFrameListener(this)
    }

    override fun onSurfaceCreated() {
        AppLog.logInfo("TextureRenderViewV2", "onSurfaceCreated")

        mMeshRenderer = RenderBuffers()
        initTexture()

        // The SurfaceTexture feeds frames into the OES texture made just above, so initTexture
        // must run first.
        videoTexture = SurfaceTexture(textureID)
        // Registers the frame callback on the UI thread
        post {
            videoTexture?.setOnFrameAvailableListener(frameListener)
        }
        // 初始化视频播放器
        mSurfaceController = AnimationMediaPlayer()
        // A new player is created on each surface creation, and its output is the Surface built on
        // videoTexture below.
        mSurfaceController?.initPlayer()
        mSurfaceController?.listener = PlayerCallbackAdapter(this)
        val texture = videoTexture
        if (texture == null) {
            AppLog.logError("TextureRenderViewV2", "videoTexture is NULL !!!")
        } else {
            val s = Surface(texture)
            mSurfaceController?.attachSurface(s)
            AppLog.logInfo("TextureRenderViewV2", "attachSurface -- $texture")
        }
        onAnimationPlayListener?.onPlayerReleased()
        // onReady fires only after the player has a surface, or after the null case has been
        // logged.
        onReady?.invoke()
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        AppLog.logInfo("TextureRenderViewV2", "onSurfaceChanged -- $width -- $height")

        mViewWidth = width
        mViewHeight = height
        mMeshRenderer?.setSize(width, height)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame() {
        // Skips the frame when the buffers report not dirty. When mMeshRenderer is null, null ==
        // false is false, so the frame still latches and clears.
        if (mMeshRenderer?.dirty == false) return

        try {
            // This return leaves onDrawFrame entirely, not just the try block, so nothing is
            // cleared without a texture.
            if (videoTexture == null) return
            // Latches the newest frame into the OES texture. A failure is only logged, and the
            // frame goes on.
            videoTexture?.updateTexImage()

        } catch (ex: Exception) {
            AppLog.logError("TextureRenderViewV2", ex.toString())
        }

        // Clears to fully transparent black before the drawEnalbe check, so a disabled view is
        // blank rather than showing a stale frame.
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        if (!drawEnalbe) return
        mMeshRenderer?.let {
            val tid = textureID
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            GLES20.glClearColor(0f, 0f, 0f, 0f)
            // capacity serves as the GL program handle here. A value of 0, or missing positions,
            // skips the draw.
            val program = it.capacity
            val positionBuffer = it.positions
            if (program == 0 || positionBuffer == null) return
            /*-------- draw start------------*/
            GLES20.glUseProgram(program)
            OpenGlUtils.checkGlError("onDrawFrame -- glUserProgram")
            GLES20.glEnable(GLES20.GL_BLEND)
            // Premultiplied-alpha blending: the source is added in full and the destination is
            // scaled by one minus source alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            GLES20.glUniform1i(it.count, 1)
            // glVertexAttribPointer reads from the buffer's current position, so the buffer is
            // rewound first. Each vertex is two tightly packed floats.
            positionBuffer.position(0)
            GLES20.glVertexAttribPointer(it.stride, 2, GLES20.GL_FLOAT, false, 0, positionBuffer)
            GLES20.glEnableVertexAttribArray(it.stride)
            // Without texture coordinates the draw stops here.
            val texCoordinateBuffer = it.colors ?: return
            texCoordinateBuffer.position(0)
            GLES20.glVertexAttribPointer(it.offset, 2, GLES20.GL_FLOAT, false, 0, texCoordinateBuffer)
            GLES20.glEnableVertexAttribArray(it.offset)
            // The OES target matches the external texture the SurfaceTexture writes into. With
            // textureID at -1 nothing is bound.
            if (tid != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tid)
            }
            // Four vertices drawn as a triangle strip make one quad from two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            OpenGlUtils.checkGlError("onDrawFrame -- glDrawArray")
            // glFinish blocks until GL has finished the draw.
            GLES20.glFinish()

            GLES20.glDisableVertexAttribArray(it.stride)
            GLES20.glDisableVertexAttribArray(it.offset)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            GLES20.glFinish()
            /*-------- draw end------------*/
        }
    }

    fun initTexture() {
        AppLog.logInfo("TextureRenderViewV2", "initTexture -- $textureID")
        // Generates a texture only once per texture lifetime; later calls keep the existing id.
        if(textureID == -1) {
            var textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
            // Sets linear filtering for minification and magnification, and clamp-to-edge wrapping
            // on S and T.
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )

            textureID = textures[0]
        }
        AppLog.logInfo("TextureRenderViewV2", "initTexture -- $textureID")
    }

    override fun setBackground(background: Drawable?) {
        // Any background passed in is replaced by null, so the view never draws one.
        super.setBackground(null)
    }

    /**
     * 释放SURFACE的所有控件
     */
    fun release() {
        // Tears down in this order: buffers, then player, then the frame listener is removed
        // before the SurfaceTexture is released, so no callback reaches a released texture.
        mMeshRenderer?.clear2()
        mMeshRenderer = null
        mSurfaceController?.pause()
        mSurfaceController = null
        videoTexture?.setOnFrameAvailableListener(null)
        videoTexture?.release()
        videoTexture = null
        GLES20.glDeleteTextures(1, intArrayOf(textureID), 0)
        // Back to -1 so the next onSurfaceCreated generates a fresh texture.
        textureID = -1
        onAnimationPlayListener = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLog.logInfo("TextureRenderViewV2", "onDetachedFromWindow")
        // Leaving the window always releases the GL and player resources.
        onSurfaceDestroy()
    }

    private fun onSurfaceDestroy() {
        AppLog.logInfo("TextureRenderViewV2", "onSurfaceDestroy")
        release()
    }
}
