package bench;

import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.HandlerThread;

/**
 * HandlerThread named cyvoFen, with fields for an EGL display and an EGL context.
 */
public final class BenchThread extends HandlerThread {
    public EGLDisplay display;
    public EGLContext eglContext;
    public final boolean running;

    public BenchThread() {
        super("cyvoFen");
        this.running = true;
    }

    // Runs the looper once if the thread is marked running; a quit looper cannot be prepared again
    @Override
    public final void run() {
        if (this.running) {
            super.run();
        }
    }
}
