/*
 * Draws colored 2D shapes through a shader that passes each vertex's position and color straight
 * through. A type field picks both the vertex buffer and the primitive: triangle and square modes
 * read vertexBuffer, which the random*Position methods rebuild with jittered corners, while the
 * list, strip and fan modes reuse one fixed six-vertex buffer. The program is compiled in field
 * initializers, so construction needs a current GLES 2.0 context. Setters only change fields; draw
 * reads them on its next call.
 */
package com.lorvodex.xyalphaplayer.render

import android.opengl.GLES20
import com.lorvodex.xyalphaplayer.utils.OpenGLUtils
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Random

class ShapeRender {

    companion object {
        private const val TAG = "ShapeRender"
        private const val A_POSITION = "aPosition"
        private const val A_COLOR = "aColor"
        private const val TYPE_TRIANGLE = 0
        private const val TYPE_SQUARE = 1
        private const val TYPE_TRIANGLES = 2
        private const val TYPE_TRIANGLE_STRIP = 3
        private const val TYPE_TRIANGLE_FAN = 4

        private const val VERTEX_SHADER = "precision mediump float;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aColor;\n" +
                "varying vec4 vColor;\n" +
                "void main()\n" +
                "{\n" +
                "    vColor = aColor;\n" +
                "    gl_Position = aPosition;\n" +
                "}"

        private const val FRAGMENT_SHADER = "precision mediump float;\n" +
                "varying vec4 vColor;\n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = vColor;\n" +
                "}"

        /**
         * Corners bottom-left, top-centre, bottom-right; also the template randomTrianglePosition
         * scales.
         */
        private var TRIANGLE_VERTEX_ARRAY = floatArrayOf(-1.0f, -1.0f, 0.0f, 1.0f, 1.0f, -1.0f)

        /**
         * Six vertices shared by the list, strip and fan modes: two triangles as a list, four as a
         * strip or fan.
         */
        private var TRIANGLE_VERTEX_ARRAY_2 = floatArrayOf(
            -0.75f, 0.5f,
            -0.5f, 0.25f,
            0.5f, 0.5f,
            0.75f, -0.25f,
            0.25f, -0.75f,
            -0.75f, -0.75f
        )

        /**
         * Order top-left, bottom-left, top-right, bottom-right so a four-vertex strip covers the
         * quad; only a template for randomSquarePosition.
         */
        private var SQUARE_VERTEX_ARRAY = floatArrayOf(
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f
        )

        /**
         * One RGBA color per vertex, red, green, blue repeating, enough for six vertices; each
         * vertex takes the color at its index and the rasterizer blends between them.
         */
        private var COLOR_ARRAY = floatArrayOf(
            1.0f, 0.0f, 0.0f, 1.0f,
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f, 1.0f
        )
    }

    /**
     * Holds triangle or square data; the random*Position methods replace it and set type to match,
     * so draw uses the right vertex count.
     */
    private var vertexBuffer: Buffer = ByteBuffer.allocateDirect(TRIANGLE_VERTEX_ARRAY.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(TRIANGLE_VERTEX_ARRAY)
        .position(0)

    private var vertexBuffer2: Buffer = ByteBuffer.allocateDirect(TRIANGLE_VERTEX_ARRAY_2.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(TRIANGLE_VERTEX_ARRAY_2)
        .position(0)

    private var colorBuffer: Buffer = ByteBuffer.allocateDirect(COLOR_ARRAY.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(COLOR_ARRAY)
        .position(0)

    private var programId: Int = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER)
    private var positionLocation: Int = GLES20.glGetAttribLocation(programId, A_POSITION)
    private var colorLocation: Int = GLES20.glGetAttribLocation(programId, A_COLOR)
    private val random: Random = Random()
    private var type: Int = TYPE_TRIANGLE

    private var rColor: Float = 0.0f
    private var gColor: Float = 0.0f
    private var bColor: Float = 0.0f


    fun draw() {
        if (programId == 0) {
            return
        }

        // Clears to dark green with zero alpha, so only the latest shape is visible.
        GLES20.glClearColor(0.0f, 0.4f, 0.0f, 0.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(programId)


        // List, strip and fan modes read the fixed buffer; triangle and square modes read
        // vertexBuffer.
        if (type == TYPE_TRIANGLES || type == TYPE_TRIANGLE_STRIP || type == TYPE_TRIANGLE_FAN) {
            vertexBuffer2!!.position(0)
            GLES20.glEnableVertexAttribArray(positionLocation)
            GLES20.glVertexAttribPointer(
                positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer2
            )
        } else {
            vertexBuffer!!.position(0)
            GLES20.glEnableVertexAttribArray(positionLocation)
            GLES20.glVertexAttribPointer(
                positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer
            )
        }

        colorBuffer!!.position(0)
        GLES20.glEnableVertexAttribArray(colorLocation)
        GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 0, colorBuffer)

        // Counts are array size / 2 since each vertex has two floats; e.g. the fan draws 6
        // vertices as 4 triangles all sharing (-0.75, 0.5).
        when (type) {
            TYPE_SQUARE -> GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_STRIP, 0, SQUARE_VERTEX_ARRAY.size / 2
            )
            TYPE_TRIANGLE -> GLES20.glDrawArrays(
                GLES20.GL_TRIANGLES, 0, TRIANGLE_VERTEX_ARRAY.size / 2
            )
            TYPE_TRIANGLES -> GLES20.glDrawArrays(
                GLES20.GL_TRIANGLES, 0, TRIANGLE_VERTEX_ARRAY_2.size / 2
            )
            TYPE_TRIANGLE_STRIP -> GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_STRIP, 0, TRIANGLE_VERTEX_ARRAY_2.size / 2
            )
            TYPE_TRIANGLE_FAN -> GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_FAN, 0, TRIANGLE_VERTEX_ARRAY_2.size / 2
            )
        }
        OpenGLUtils.checkGlError("glDrawArrays")
        GLES20.glDisableVertexAttribArray(positionLocation)
    }

    /**
     * Each channel is drawn uniformly from [0, 1).
     */
    fun randomChangeColor() {
        rColor = random.nextFloat()
        gColor = random.nextFloat()
        bColor = random.nextFloat()
    }

    /**
     * Each coordinate gets its own random factor in [0, 1), pulling corners toward the centre
     * independently; factors 0.5 and 0.2 move (-1, 1) to (-0.5, 0.2). TYPE_SQUARE is set only
     * here, so a square is always drawn from randomized data.
     */
    fun randomSquarePosition() {
        type = TYPE_SQUARE
        var vertex = FloatArray(SQUARE_VERTEX_ARRAY.size)

        for (i in SQUARE_VERTEX_ARRAY.indices) {
            vertex[i] = SQUARE_VERTEX_ARRAY.get(i) * random.nextFloat()
        }

        // A new buffer replaces the old one; position(0) rewinds it after put.
        vertexBuffer = ByteBuffer.allocateDirect(vertex.size * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(vertex)
            .position(0)
    }

    /**
     * Same jitter as the square; the top corner's x is 0, so that corner only moves vertically.
     */
    fun randomTrianglePosition() {
        type = TYPE_TRIANGLE
        var vertext = FloatArray(TRIANGLE_VERTEX_ARRAY.size);

        for (i in TRIANGLE_VERTEX_ARRAY.indices) {
            vertext[i] = TRIANGLE_VERTEX_ARRAY[i] * random.nextFloat()
        }
        vertexBuffer = ByteBuffer.allocateDirect(vertext.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(vertext)
            .position(0)
    }

    /**
     * Mode switches leave vertexBuffer alone; only the random*Position methods send draw back to
     * it.
     */
    fun trianglesMode() {
        type = TYPE_TRIANGLES
    }

    fun triangleStripMode() {
        type = TYPE_TRIANGLE_STRIP;
    }

    fun triangleFanMode() {
        type = TYPE_TRIANGLE_FAN
    }
}
