/*
 * Draws one video frame per call from an external OES texture, taking color from the sampled point
 * and alpha from the blue channel half the texture width to the right. wipeContent stores the
 * surface size, initImageSize then derives the quad vertices from it and builds the program and
 * texture-coordinate buffer, and onDrawFrame draws with them. If the surface size is still zero
 * when initImageSize runs, no vertex buffer exists and onDrawFrame draws nothing.
 */
package com.lorvodex.xyalphaplayer.render

import android.content.Context
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.lorvodex.xyalphaplayer.utils.OpenGLUtils
import com.lorvodex.xyalphaplayer.utils.TextureUtil
import com.lorvodex.xyalphaplayer.utils.glutils.TextureRotationUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class VideoRenderer : IRender {

    companion object{
        /**
         * Value 0 makes the shader multiply rgb by alpha; NOT_PRE_MULTIPLY (1) outputs the sampled
         * rgb unchanged.
         */
        const val NEED_PRE_MULTIPLY = 0

        const val NOT_PRE_MULTIPLY = 1
    }

    private val vertexShader = """
            attribute vec4 position;
            attribute vec4 coordinate;
            varying vec2 textureCoordinate;
            void main() { 
            gl_Position = position;
            textureCoordinate = coordinate.xy;
            }
        """.trimIndent()

    /**
     * Alpha is the blue channel read at x + 0.5; with premultiply 1 rgb passes through, otherwise
     * it is scaled by that alpha to suit the GL_ONE source factor used in blending.
     */
    private val fragmentShader = """
            #extension GL_OES_EGL_image_external : require
            uniform lowp int premultiply; 
            precision mediump float; 
            varying mediump vec2 textureCoordinate; 
            uniform samplerExternalOES inputTexture; 
            void main() { 
            vec2 coord = vec2(textureCoordinate.x, textureCoordinate.y); 
            vec3 texture = texture2D(inputTexture, coord).rgb; 
            vec4 newColor = texture2D(inputTexture, vec2((textureCoordinate.x + 0.5), textureCoordinate.y)); 
            if (premultiply == 1) {gl_FragColor = vec4(texture.r, texture.g, texture.b, newColor.b); 
            } else { gl_FragColor = vec4(texture.r * newColor.b, texture.g * newColor.b, texture.b* newColor.b, newColor.b); 
            }}
            """.trimIndent()

    private var preMultiplyLocation = 0
    private var coordinateLocation = 0
    private var positionLocation = 0
    private var mIsInitialized = false
    private var textureBuffer: FloatBuffer? = null
    private var vertexBuffer : FloatBuffer? = null
    private var programId = 0
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    /**
     * Uploaded to the premultiply uniform every frame; destroy resets it to NEED_PRE_MULTIPLY.
     */
    var preMultiplyType = 0

    /**
     * Reads the surface size stored by wipeContent, so that call must come first.
     */
    override fun initImageSize(context: Context, imageWidth: Int, imageHeight: Int) {
        calculateVertex(surfaceWidth, surfaceHeight, imageWidth, imageHeight)
        createProgram()
    }

    private fun calculateVertex(surfaceWidth: Int, surfaceHeight: Int, imageWidth: Int, imageHeight: Int) {
        // Any zero size keeps the previous vertex buffer (null on first call) and avoids division
        // by zero.
        if (surfaceHeight == 0 || surfaceWidth == 0 || imageHeight == 0 || imageWidth == 0) return
        val scaleWidth = surfaceWidth.toFloat() / imageWidth
        val scaleHeight = surfaceHeight.toFloat() / imageHeight
        // Example: surface 1080x1920 and image 1000x1000 give minScale 1.08, scaled size
        // 1080x1080, widthRatio 1.0, heightRatio 0.5625.
        val minScale = Math.min(scaleWidth, scaleHeight)
        val sWidth = Math.round(imageWidth * minScale)
        val sHeight = Math.round(imageHeight * minScale)
        val widthRatio = sWidth / surfaceWidth.toFloat()
        val heightRatio = sHeight / surfaceHeight.toFloat()
        val vertex = FloatArray(8)
        // Even entries are each vertex's first component and are divided by heightRatio, odd ones
        // by widthRatio; both ratios are at most 1, so the example scales first components by
        // about 1.78.
        vertex[0] = TextureRotationUtil.CUBE[0] / heightRatio
        vertex[1] = TextureRotationUtil.CUBE[1] / widthRatio
        vertex[2] = TextureRotationUtil.CUBE[2] / heightRatio
        vertex[3] = TextureRotationUtil.CUBE[3] / widthRatio
        vertex[4] = TextureRotationUtil.CUBE[4] / heightRatio
        vertex[5] = TextureRotationUtil.CUBE[5] / widthRatio
        vertex[6] = TextureRotationUtil.CUBE[6] / heightRatio
        vertex[7] = TextureRotationUtil.CUBE[7] / widthRatio
        // clear resets position so an existing 8-float buffer is overwritten in place; allocation
        // happens only once.
        vertexBuffer?.clear()
        if (vertexBuffer == null) {
            vertexBuffer = ByteBuffer.allocateDirect(TextureUtil.FLOAT_SIZE_BYTES * vertex.size)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        }
        vertexBuffer?.put(vertex)?.position(0)
    }

    private fun createProgram() {
        // Set before the load check, so isInitialized reports true after this call even if loading
        // returned 0.
        mIsInitialized = true
        if (programId == 0) {
            programId = OpenGLUtils.loadProgram(vertexShader, fragmentShader)
            OpenGLUtils.checkGlError("loadProgram")
        }
        if (programId == 0) {
            return
        }
        initBuffer()
        getLocation()
    }

    private fun getLocation() {
        positionLocation = GLES20.glGetAttribLocation(programId, "position")
        OpenGLUtils.checkGlError("glGetAttribLocation -- position")
        coordinateLocation = GLES20.glGetAttribLocation(programId, "coordinate")
        OpenGLUtils.checkGlError("glGetAttribLocation -- coordinate")
        preMultiplyLocation = GLES20.glGetUniformLocation(programId, "premultiply")
        OpenGLUtils.checkGlError("glGetUniformLocation -- premultiply")
    }

    private fun initBuffer() {
        if (textureBuffer == null) {
            val length = TextureUtil.TEXTURE_HALF_LEFT.size
            textureBuffer = ByteBuffer.allocateDirect(TextureUtil.FLOAT_SIZE_BYTES * length)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        }
        textureBuffer?.apply {
            put(TextureUtil.TEXTURE_HALF_LEFT).position(0)
        }
    }

    override fun destroy() {
        // clear only resets position and limit; buffers and program stay for the next
        // initImageSize.
        vertexBuffer?.clear()
        textureBuffer?.clear()

        mIsInitialized = false
        preMultiplyType = NEED_PRE_MULTIPLY
    }

    override fun isInitialized() = mIsInitialized

    override fun onDrawFrame(textureId: Int): Int {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        if (programId == 0) {
            return 0
        }
        val _vertexBuffer = vertexBuffer ?: return 0
        GLES20.glUseProgram(programId)
        OpenGLUtils.checkGlError("onDrawFrame -- glUserProgram")
        GLES20.glEnable(GLES20.GL_BLEND)
        // GL_ONE adds shader rgb unscaled, so blending depends on the shader having multiplied by
        // alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glUniform1i(preMultiplyLocation, preMultiplyType)
        _vertexBuffer.position(0)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionLocation)
        if (textureBuffer == null) {
            return 0
        }
        textureBuffer?.position(0)
        GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glEnableVertexAttribArray(coordinateLocation)
        // -1 skips binding and draws with whatever external texture unit 0 already holds.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        OpenGLUtils.checkGlError("onDrawFrame -- glDrawArray")
        GLES20.glFinish()
        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(coordinateLocation)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glFinish()
        return 0
    }

    /**
     * Only records the size; vertices are recomputed on the next initImageSize, not here.
     */
    override fun wipeContent(surfaceWidth: Int, surfaceHeight: Int) {
        if (surfaceWidth == this.surfaceWidth && surfaceHeight == this.surfaceHeight) {
            return
        }
        this.surfaceWidth = surfaceWidth
        this.surfaceHeight = surfaceHeight
    }

}
