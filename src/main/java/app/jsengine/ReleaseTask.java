/*
 * tears down one engine on its own worker thread. It releases the MemoryManager before closing the
 * runtime, clears both fields, drops queued tasks, stops the worker looper and lowers
 * V8Engine.THREAD_COUNT.
 */
package app.jsengine;

import android.os.Handler;
import android.os.HandlerThread;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.utils.MemoryManager;

public final class ReleaseTask implements Runnable {
    @Override
    public final void run() {
        MemoryManager memoryManager = this.engine.memoryManager;
        if (memoryManager != null) {
            memoryManager.release();
        }
        V8 runtime = this.engine.runtime;
        if (runtime != null) {
            runtime.close();
        }
        // with runtime null, any later executeScript on this engine reports "engine is not started
        // yet".
        this.engine.runtime = null;
        this.engine.memoryManager = null;

        Handler handler = this.engine.workerHandler;
        if (handler != null) {
            // removing pending messages first keeps tasks queued after this one from running
            // against the closed runtime.
            handler.removeCallbacksAndMessages(null);
        }
        HandlerThread workerThread = this.engine.workerThread;
        if (workerThread != null) {
            workerThread.quitSafely();
        }
        V8Engine.THREAD_COUNT.decrementAndGet();
    }

    public ReleaseTask(V8Engine engine) {
        this.engine = engine;
    }

    public final V8Engine engine;
}
