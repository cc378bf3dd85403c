/*
 * Renders a rotating 3D route with OpenGL ES 3. onSurfaceCreated builds three shader programs,
 * onSurfaceChanged sets the viewport and the scene's perspective projection, and onDrawFrame
 * composes projection × view × model to draw the mesh, the line and the marker. The model matrix
 * spins about the Y axis from the uptime clock and is scaled by zoom. Route3DView writes paused,
 * pausedAt and pauseOffset to freeze and resume that clock. Vertex data from route is copied into
 * native buffers on the first drawn frame and reused afterwards.
 */
package com.dorbevo.sigma.run.fragment.route3d;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import scene.RouteScene;

/**
 * Draws the route scene each frame: a height-faded mesh, the route as a line strip and, while
 * animating and not paused, a marker with a pulsing ring. Until route is set, frames are only
 * cleared.
 */
// Left out: scene.RouteScene (matrices, mesh and line vertices, path points) exists in no file or library.
public final class Route3DRenderer implements GLSurfaceView.Renderer {
    /**
     * Read into a local once per call; while null, onSurfaceChanged leaves the projection alone.
     * Its arrays are copied only on the first frame drawn after it is set.
     */
    public RouteScene route;

    /**
     * Rebuilt each frame; modelMatrix is also the base of the marker's transform.
     */
    public final float[] mvpMatrix = new float[16];
    public final float[] modelMatrix = new float[16];
    /**
     * Handles from createProgram, usable only in the GL context that was current in
     * onSurfaceCreated.
     */
    public int lineProgram;
    public int meshProgram;
    public int markerProgram;

    /**
     * Native-order copies of the route arrays, built lazily in onDrawFrame; null means build on
     * the next frame.
     */
    public FloatBuffer lineVertexBuffer;
    public FloatBuffer meshVertexBuffer;
    public ShortBuffer meshIndexBuffer;

    /**
     * RGBA in 0..1, passed as uColor; the mesh alpha is further scaled by the height fade in its
     * shader.
     */
    public float[] lineColor = new float[]{1f, 1f, 1f, 1f};
    public float[] markerColor = new float[]{1f, 0.77f, 0.39f, 1f};
    public float[] meshColor = new float[]{1f, 1f, 1f, 0.5f};

    /**
     * The marker and ring are drawn only when this is true and paused is false.
     */
    public boolean animating = false;

    /**
     * While paused, pausedAt replaces the live uptime as now, so the rotation stays at its angle
     * from the moment of pausing.
     */
    public boolean paused = false;
    public long pausedAt = 0L;
    // Start of the marker animation, shifted forward by the time spent paused
    public long pauseOffset = 0L;

    /**
     * Uniform model scale; 1 keeps the scene's own size, 2 doubles it.
     */
    public float zoom = 1f;

    /**
     * Reused each frame for the interpolated path point, in model space before rotation and zoom.
     */
    public float[] markerPosition = new float[]{0f, 0f, 0f};

    public Route3DRenderer(Context ctx) {
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Zero clear alpha leaves undrawn pixels transparent on the translucent surface; alpha
        // blending serves the mesh fade and the fading ring.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        String lineVS = "\n" +
                "            #version 300 es\n" +
                "            uniform mat4 uMVPMatrix;\n" +
                "            in vec4 aPosition;\n" +
                "            void main() {\n" +
                "                gl_Position = uMVPMatrix * aPosition;\n" +
                "            }\n" +
                "        ";
        String lineFS = "\n" +
                "            #version 300 es\n" +
                "            precision mediump float;\n" +
                "            uniform vec4 uColor;\n" +
                "            out vec4 fragColor;\n" +
                "            void main() {\n" +
                "                fragColor = uColor;\n" +
                "            }\n" +
                "        ";
        lineProgram = createProgram(lineVS, lineFS);

        // vHeight carries the untransformed y, so the fade follows model height, not screen
        // position.
        String meshVS = "\n" +
                "            #version 300 es\n" +
                "            uniform mat4 uMVPMatrix;\n" +
                "            in vec4 aPosition;\n" +
                "            out float vHeight;\n" +
                "            void main() {\n" +
                "                gl_Position = uMVPMatrix * aPosition;\n" +
                "                vHeight = aPosition.y;\n" +
                "            }\n" +
                "        ";
        // Alpha rises smoothly from 0 at y ≤ -18 to uColor.a at y ≥ 0; y = -9 gives smoothstep
        // 0.5, times 0.5 from meshColor, alpha 0.25.
        String meshFS = "\n" +
                "            #version 300 es\n" +
                "            precision mediump float;\n" +
                "            uniform vec4 uColor;\n" +
                "            in float vHeight;\n" +
                "            out vec4 fragColor;\n" +
                "            void main() {\n" +
                "                float alpha = smoothstep(-18.0, 0.0, vHeight) * uColor.a;\n" +
                "                fragColor = vec4(uColor.rgb, alpha);\n" +
                "            }\n" +
                "        ";
        meshProgram = createProgram(meshVS, meshFS);

        String markerVS = "\n" +
                "            #version 300 es\n" +
                "            uniform mat4 uMVPMatrix;\n" +
                "            uniform float uPointSize;\n" +
                "            in vec4 aPosition;\n" +
                "            void main() {\n" +
                "                gl_Position = uMVPMatrix * aPosition;\n" +
                "                gl_PointSize = uPointSize;\n" +
                "            }\n" +
                "        ";
        // Points draw as squares of uPointSize pixels; discarding fragments over 0.5 from the
        // sprite centre in gl_PointCoord units cuts them to a circle.
        String markerFS = "\n" +
                "            #version 300 es\n" +
                "            precision mediump float;\n" +
                "            uniform vec4 uColor;\n" +
                "            out vec4 fragColor;\n" +
                "            void main() {\n" +
                "                vec2 coord = gl_PointCoord - vec2(0.5);\n" +
                "                if (length(coord) > 0.5) discard;\n" +
                "                fragColor = uColor;\n" +
                "            }\n" +
                "        ";
        markerProgram = createProgram(markerVS, markerFS);
    }

    /**
     * Compiles both sources, attaches them to a new program and links it, returning its handle;
     * needs a current GL context, hence the call from onSurfaceCreated.
     */
    public final int createProgram(String VS, String FS) {
        int vert = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vert, VS);
        GLES20.glCompileShader(vert);

        int frag = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(frag, FS);
        GLES20.glCompileShader(frag);

        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vert);
        GLES20.glAttachShader(program, frag);
        GLES20.glLinkProgram(program);
        return program;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        RouteScene route = this.route;
        if (route != null) {
            // 45° vertical field of view, aspect from the viewport, near 0.1 and far 1000, written
            // into the scene matrix that onDrawFrame reads.
            Matrix.perspectiveM(route.projectionMatrix, 0,
                    45f, (float) width / height, 0.1f, 1000f);
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        RouteScene route = this.route;
        if (route == null) return;

        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        // One degree per 100 ms, a full turn every 36 s; now = 40500 gives 405 % 360 = 45°.
        float angle = (now / 100f) % 360f;

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.rotateM(modelMatrix, 0, angle, 0f, 1f, 0f);
        Matrix.scaleM(modelMatrix, 0, zoom, zoom, zoom);

        float[] temp = new float[16];
        // Projection × view × model: vertices are scaled and rotated, then moved into camera and
        // clip space.
        Matrix.multiplyMM(temp, 0, route.viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, route.projectionMatrix, 0, temp, 0);

        GLES20.glUseProgram(meshProgram);

        // Built once; later frames reuse these buffers even if route's arrays change. Floats take
        // 4 bytes and shorts 2, and position(0) rewinds after put so GL reads from the start.
        if (meshVertexBuffer == null) {
            meshVertexBuffer = ByteBuffer.allocateDirect(route.meshVertices.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer().put(route.meshVertices);
            meshVertexBuffer.position(0);
            meshIndexBuffer = ByteBuffer.allocateDirect(route.meshIndices.length * 2)
                    .order(ByteOrder.nativeOrder()).asShortBuffer().put(route.meshIndices);
            meshIndexBuffer.position(0);
        }

        int meshPosHandle = GLES20.glGetAttribLocation(meshProgram, "aPosition");
        int meshMVPHandle = GLES20.glGetUniformLocation(meshProgram, "uMVPMatrix");
        int meshColorHandle = GLES20.glGetUniformLocation(meshProgram, "uColor");

        GLES20.glEnableVertexAttribArray(meshPosHandle);
        GLES20.glVertexAttribPointer(meshPosHandle, 3, GLES20.GL_FLOAT, false, 0, meshVertexBuffer);
        GLES20.glUniformMatrix4fv(meshMVPHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(meshColorHandle, 1, meshColor, 0);

        // Every three indices form a triangle; as unsigned shorts they address vertices 0..65535.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, route.meshIndices.length,
                GLES20.GL_UNSIGNED_SHORT, meshIndexBuffer);

        GLES20.glDisableVertexAttribArray(meshPosHandle);

        GLES20.glUseProgram(lineProgram);

        if (lineVertexBuffer == null) {
            lineVertexBuffer = ByteBuffer.allocateDirect(route.lineVertices.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer().put(route.lineVertices);
            lineVertexBuffer.position(0);
        }

        int linePosHandle = GLES20.glGetAttribLocation(lineProgram, "aPosition");
        int lineMVPHandle = GLES20.glGetUniformLocation(lineProgram, "uMVPMatrix");
        int lineColorHandle = GLES20.glGetUniformLocation(lineProgram, "uColor");

        GLES20.glEnableVertexAttribArray(linePosHandle);
        GLES20.glVertexAttribPointer(linePosHandle, 3, GLES20.GL_FLOAT, false, 0, lineVertexBuffer);
        GLES20.glUniformMatrix4fv(lineMVPHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform4fv(lineColorHandle, 1, lineColor, 0);

        GLES20.glLineWidth(8f);
        // lineVertices holds x, y, z triples, so 30 floats draw a strip through 10 points.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, route.lineVertices.length / 3);

        GLES20.glDisableVertexAttribArray(linePosHandle);

        if (animating && !paused) {
            // Interpolate the marker position along the path points
            float duration = route.duration;
            float[] pathPoints = route.pathPoints;
            // Index of the last xyz point; 5 points (15 floats) give 4, so 4 segments.
            int lastIndex = pathPoints.length / 3 - 1;
            // Seconds since pauseOffset, wrapped to one loop of duration seconds.
            float t = ((now - pauseOffset) / 1000f) % duration;
            // With duration 10 and lastIndex 4, t = 3.75 gives progress 1.5: index 1, ratio 0.5,
            // marker halfway between points 1 and 2.
            float progress = t / duration * lastIndex;
            int index = (int) progress;
            float ratio = progress - index;

            // Clamping keeps next in range when index is already the last point.
            int next = Math.min(index + 1, lastIndex);
            float[] markerPos = markerPosition;
            for (int i = 0; i < 3; i++) {
                markerPos[i] = (pathPoints[next * 3 + i] - pathPoints[index * 3 + i]) * ratio
                        + pathPoints[index * 3 + i];
            }

            {
                GLES20.glUseProgram(markerProgram);

                // A single point at the origin is moved to markerPos, then through model, view and
                // projection, so the marker turns and scales with the route.
                float[] markerModel = new float[16];
                Matrix.setIdentityM(markerModel, 0);
                Matrix.translateM(markerModel, 0,
                        markerPos[0], markerPos[1], markerPos[2]);

                float[] tempMarker = new float[16];
                Matrix.multiplyMM(tempMarker, 0, modelMatrix, 0, markerModel, 0);
                float[] finalMVP = new float[16];
                float[] t2 = new float[16];
                Matrix.multiplyMM(t2, 0, route.viewMatrix, 0, tempMarker, 0);
                Matrix.multiplyMM(finalMVP, 0, route.projectionMatrix, 0, t2, 0);

                int posHandle = GLES20.glGetAttribLocation(markerProgram, "aPosition");
                int mvpHandle = GLES20.glGetUniformLocation(markerProgram, "uMVPMatrix");
                int colorHandle = GLES20.glGetUniformLocation(markerProgram, "uColor");
                int sizeHandle = GLES20.glGetUniformLocation(markerProgram, "uPointSize");

                FloatBuffer orb = ByteBuffer.allocateDirect(3 * 4)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer()
                        .put(new float[]{0f, 0f, 0f});
                orb.position(0);

                GLES20.glEnableVertexAttribArray(posHandle);
                GLES20.glVertexAttribPointer(posHandle, 3, GLES20.GL_FLOAT, false, 0, orb);
                GLES20.glUniformMatrix4fv(mvpHandle, 1, false, finalMVP, 0);
                GLES20.glUniform4fv(colorHandle, 1, markerColor, 0);
                GLES20.glUniform1f(sizeHandle, 20f);

                GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1);
                GLES20.glDisableVertexAttribArray(posHandle);
            }

            // Pulsing ring around the marker: grows and fades every 800 ms
            {
                // The pulse runs on the live uptime, not on now or pauseOffset.
                long pulseTime = SystemClock.uptimeMillis() % 800;
                float pulsePhase = pulseTime / 800f;

                // Each 800 ms cycle, size grows from 20 to 60 px while alpha falls from 0.5 toward
                // 0; at 400 ms, phase 0.5 gives 40 px at alpha 0.25.
                float breathingScale = 2.0f * pulsePhase + 1f;
                float breathingAlpha = 0.5f - pulsePhase * 0.5f;

                // Near cycle end alpha falls below 0.001 (0.000625 at 799 ms) and is raised to
                // that floor.
                if (breathingAlpha < 1f / 1000f) breathingAlpha = 1f / 1000f;

                // Copied so setting alpha leaves markerColor intact for the dot.
                float[] ringColor = Arrays.copyOf(markerColor, markerColor.length);
                ringColor[3] = breathingAlpha;

                GLES20.glUseProgram(markerProgram);

                float[] markerModel = new float[16];
                Matrix.setIdentityM(markerModel, 0);
                Matrix.translateM(markerModel, 0,
                        markerPos[0], markerPos[1], markerPos[2]);

                float[] tempMarker = new float[16];
                Matrix.multiplyMM(tempMarker, 0, modelMatrix, 0, markerModel, 0);
                float[] finalMVP = new float[16];
                float[] t2 = new float[16];
                Matrix.multiplyMM(t2, 0, route.viewMatrix, 0, tempMarker, 0);
                Matrix.multiplyMM(finalMVP, 0, route.projectionMatrix, 0, t2, 0);

                int posHandle = GLES20.glGetAttribLocation(markerProgram, "aPosition");
                int mvpHandle = GLES20.glGetUniformLocation(markerProgram, "uMVPMatrix");
                int colorHandle = GLES20.glGetUniformLocation(markerProgram, "uColor");
                int sizeHandle = GLES20.glGetUniformLocation(markerProgram, "uPointSize");

                FloatBuffer orb = ByteBuffer.allocateDirect(3 * 4)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer()
                        .put(new float[]{0f, 0f, 0f});
                orb.position(0);

                GLES20.glEnableVertexAttribArray(posHandle);
                GLES20.glVertexAttribPointer(posHandle, 3, GLES20.GL_FLOAT, false, 0, orb);
                GLES20.glUniformMatrix4fv(mvpHandle, 1, false, finalMVP, 0);
                GLES20.glUniform4fv(colorHandle, 1, ringColor, 0);
                GLES20.glUniform1f(sizeHandle, breathingScale * 20f);

                GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1);
                GLES20.glDisableVertexAttribArray(posHandle);
            }
        }
    }

    /**
     * Unpacks an ARGB int (alpha in the top byte) into RGBA floats in 0..1; 0x80FF8000 gives 1,
     * about 0.502, 0 and alpha about 0.502.
     */
    public final float[] colorToFloats(int color) {
        return new float[]{
                ((color >> 16) & 0xFF) / 255f,
                ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f,
                ((color >> 24) & 0xFF) / 255f
        };
    }
}
