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

    // Restarts the looper whenever it returns while the thread is still running
    @Override
    public final void run() {
        while (this.running) {
            super.run();
        }
    }
}
