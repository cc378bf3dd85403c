/*
 * Hosts Route3DRenderer on a translucent OpenGL ES 3 surface above the window, redrawn
 * continuously, and passes zoom and pause state to it.
 */
package com.dorbevo.sigma.run.fragment.route3d;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;

public final class Route3DView extends GLSurfaceView {

    public final Route3DRenderer renderer;

    public Route3DView(Context context) {
        this(context, null);
    }

    public Route3DView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setEGLContextClientVersion(3);

        // Eight bits per RGBA channel lets transparent clears show through; the 16-bit depth
        // buffer serves the renderer's depth test.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);

        renderer = new Route3DRenderer(context);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Route3DRenderer renderer = this.renderer;
        // Freezes the renderer's clock at this moment until onResume.
        renderer.paused = true;
        renderer.pausedAt = SystemClock.uptimeMillis();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Route3DRenderer renderer = this.renderer;
        if (renderer.paused) {
            // Shift the animation start by the time spent paused
            long pausedFor = SystemClock.uptimeMillis() - renderer.pausedAt;
            // Paused at 5000 ms and resumed at 8000 ms adds 3000, so marker time continues from
            // where it stopped.
            renderer.pauseOffset += pausedFor;
            renderer.paused = false;
        }
    }

    public final void setZoom(float zoom) {
        renderer.zoom = zoom;
    }

}
