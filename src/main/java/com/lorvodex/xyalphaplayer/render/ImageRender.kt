/*
 * Draws one 2D GL texture as a full-viewport quad, with per-channel color multipliers and a
 * rotate, scale and translate transform applied in the vertex shader. Constructing it compiles the
 * program and looks up every location, so a current GLES 2.0 context is needed on the calling
 * thread. The change* setters only store fields, and draw uploads them as uniforms on each call,
 * so changes show on the next draw. Each draw first clears the framebuffer to transparent black.
 */
package com.lorvodex.xyalphaplayer.render

import android.opengl.GLES20
import com.lorvodex.xyalphaplayer.utils.OpenGLUtils
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ImageRender {
    companion object {
        const val TAG = "ImageRender"
        const val A_POSITION = "aPosition"
        const val INPUT_TEXTURE_COORDINATE = "inputTextureCoordinate"
        const val INPUT_IMAGE_TEXTURE = "inputImageTexture"
        const val R_COLOR = "rColor"
        const val G_COLOR = "gColor"
        const val B_COLOR = "bColor"
        const val XY_TRANSLATE = "xyTranslate"
        const val A_SCALE = "aScale"
        const val A_ROTATE = "aRotate"
        /**
         * Clip-space corners ordered bottom-left, bottom-right, top-left, top-right, so a
         * four-vertex triangle strip covers the whole viewport.
         */
        val VERTEX_ARRAY = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
        )

        /**
         * One (u,v) pair per vertex; v runs opposite to vertex y, so vertex (-1,-1) samples (0,1)
         * and texture row v=0 lands at the top of the viewport.
         */
        val TEXTURE_NO_ROTATION = floatArrayOf(
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
        )

        /**
         * GLSL mat4 constructors take columns, so translateMatrix's last column holds the offset
         * and rotateMatrix turns counterclockwise; the product rotates first, then scales, then
         * translates, so the offset is never scaled.
         */
        const val VERTEX_SHADER = "precision mediump float;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform vec2 xyTranslate;\n" +
                "uniform float aScale;\n" +
                "uniform float aRotate;\n" +
                "void main()\n" +
                "{\n" +
                "    mat4 translateMatrix = mat4(1.0, 0.0, 0.0, 0.0, " +
                "                               0.0, 1.0, 0.0, 0.0, " +
                "                               0.0, 0.0, 1.0, 0.0, " +
                "                               xyTranslate.x, xyTranslate.y, 0.0, 1.0);" +
                "    mat4 scaleMatrix = mat4(aScale, 0.0, 0.0, 0.0, " +
                "                           0.0, aScale, 0.0, 0.0, " +
                "                           0.0, 0.0, 1.0, 0.0, " +
                "                           0.0, 0.0, 0.0, 1.0);" +
                "    mat4 rotateMatrix = mat4(cos(aRotate), sin(aRotate), 0.0, 0.0, " +
                "                            -sin(aRotate), cos(aRotate), 0.0, 0.0, " +
                "                            0.0, 0.0, 1.0, 0.0, " +
                "                            0.0, 0.0, 0.0, 1.0);" +
                "    gl_Position = translateMatrix * scaleMatrix * rotateMatrix * aPosition;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}"


        /**
         * dot of two floats is their product, so each channel is the sampled value times its
         * multiplier and alpha passes through; e.g. rColor 0.5 on red 0.8 gives 0.4.
         */
        const val FRAGMENT_SHADER = "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float rColor;\n" +
                "uniform float gColor;\n" +
                "uniform float bColor;\n" +
                "void main()\n" +
                "{\n" +
                "     vec4 trc = texture2D(inputImageTexture, textureCoordinate).rgba;\n" +
                "     float colorr = dot(rColor, trc.r);\n" +
                "     float colorg = dot(gColor, trc.g);\n" +
                "     float colorb = dot(bColor, trc.b);\n" +
                "     gl_FragColor = vec4(colorr, colorg, colorb, trc.a);\n" +
                "}"
    }

    /**
     * Zero means no program, and draw then returns without drawing.
     */
    private var programId: Int = 0;
    private var positionLocation: Int = 0
    private var inputTextureCoordinate: Int = 0
    private var inputImageTexture: Int = 0
    private var rColorPosition: Int = 0
    private var gColorPosition: Int = 0
    private var bColorPosition: Int = 0
    private var xyTranslateLocation: Int = 0
    private var scaleLocation: Int = 0
    private var rotateLocation: Int = 0

    private var rColorProgress = 0.0f
    private var gColorProgress = 0.0f
    private var bColorProgress = 0.0f

    private var mScale = 0.0f
    private var xTranslateOffset = 0.0f
    private var yTranslateOffset = 0.0f
    private var mRotate = 0.0f
    /**
     * Direct, native-order buffers because GL reads vertex data from native memory; put advances
     * the position, so it is rewound here and again before each use.
     */
    private val vertexBuffer: Buffer = ByteBuffer.allocateDirect(VERTEX_ARRAY.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(VERTEX_ARRAY).position(0)

    private val textureBuffer: Buffer = ByteBuffer.allocateDirect(TEXTURE_NO_ROTATION.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(TEXTURE_NO_ROTATION).position(0)


    init {
        programId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        OpenGLUtils.checkGlError("loadProgram")
        positionLocation = GLES20.glGetAttribLocation(programId, A_POSITION)
        OpenGLUtils.checkGlError("positionLocation")
        inputTextureCoordinate = GLES20.glGetAttribLocation(programId, INPUT_TEXTURE_COORDINATE)
        inputImageTexture = GLES20.glGetUniformLocation(programId, INPUT_IMAGE_TEXTURE)
        rColorPosition = GLES20.glGetUniformLocation(programId, R_COLOR)
        gColorPosition = GLES20.glGetUniformLocation(programId, G_COLOR)
        bColorPosition = GLES20.glGetUniformLocation(programId, B_COLOR)
        OpenGLUtils.checkGlError("bColorPosition")
        xyTranslateLocation = GLES20.glGetUniformLocation(programId, XY_TRANSLATE)
        scaleLocation = GLES20.glGetUniformLocation(programId, A_SCALE)
        rotateLocation = GLES20.glGetUniformLocation(programId, A_ROTATE)
        OpenGLUtils.checkGlError("glGetUniformLocation")

        // Identity values set after the lookups, so a first draw shows the texture unscaled and
        // untinted.
        rColorProgress = 1.0f
        gColorProgress = 1.0f
        bColorProgress = 1.0f
        mScale = 1.0f
    }


    /**
     * A texture id of -1 or a zero program skips everything, including the clear.
     */
    fun draw(textureId: Int) {
        if (programId == 0 || textureId == -1) {
            return
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(programId)

        // glVertexAttribPointer reads from the buffer's current position, so rewinding keeps the
        // quad starting at its first vertex.
        vertexBuffer.position(0)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionLocation)

        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(
            inputTextureCoordinate,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            textureBuffer
        )
        GLES20.glEnableVertexAttribArray(inputTextureCoordinate)

        // The sampler is pointed at unit 0 to match the unit the texture is bound on; if they
        // differ the shader samples another unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(inputImageTexture, 0)
        GLES20.glUniform1f(rColorPosition, rColorProgress)
        GLES20.glUniform1f(gColorPosition, gColorProgress)
        GLES20.glUniform1f(bColorPosition, bColorProgress)
        GLES20.glUniform2f(xyTranslateLocation, xTranslateOffset, yTranslateOffset)
        GLES20.glUniform1f(scaleLocation, mScale)
        GLES20.glUniform1f(rotateLocation, mRotate)

        // Four strip vertices give two triangles, vertices 0-1-2 and 1-2-3.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        OpenGLUtils.checkGlError("glDrawArrays")
        // Resets the arrays and texture binding so later drawing on the same context does not
        // inherit them.
        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(inputTextureCoordinate)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }


    /**
     * 1.0 keeps the texture's red, 0.0 removes it, 0.5 halves it.
     */
    fun changeRedColor(percent: Float) {
        rColorProgress = 1 * percent
    }

    fun changeGreenColor(percent: Float) {
        gColorProgress = 1 * percent
    }

    fun changeBlueColor(percent: Float) {
        bColorProgress = 1 * percent
    }

    /**
     * Offsets are clip-space units, 1.0 being half the viewport; with scale 0.5 and x 0.5 the quad
     * spans x 0.0 to 1.0, the right half.
     */
    fun changeXTrans(x: Float) {
        xTranslateOffset = x
    }

    fun changeYTrans(y: Float) {
        yTranslateOffset = y
    }

    /**
     * Uniform scale about the viewport centre; 0.5 halves both width and height.
     */
    fun changeScale(scale: Float) {
        mScale = 1 * scale
    }

    /**
     * The shader's cos/sin need radians; 90 becomes about 1.5708, a quarter-turn counterclockwise.
     */
    fun changeRotate(degree: Int) {
        mRotate = Math.toRadians(degree.toDouble()).toFloat()
    }

}
