/*
 * Posts work to the main thread through one lazily created handler on the main looper, wrapping
 * each task so it is held only by a soft reference.
 */
package app.sharesdk2;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

public final class MainThreadPoster {

    public static volatile MainHandler handler;

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }

    public static final class SoftRunnable implements Runnable {

        public final SoftReference<Runnable> runnableRef;

        public SoftRunnable(Runnable runnable) {
            this.runnableRef = new SoftReference<>(runnable);
        }

        public final void run() {
            Runnable runnable = this.runnableRef.get();
            // If memory pressure cleared the reference before the handler ran it, the task is
            // skipped silently, so callers must keep their own strong reference for it to run.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public static void post(Runnable runnable) {
        if (handler == null) {
            handler = new MainHandler();
        }
        handler.post(new SoftRunnable(runnable));
    }
}
