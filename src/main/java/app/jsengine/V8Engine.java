/*
 * holds one engine's V8 runtime, its MemoryManager, and its worker thread and Handler, shared by
 * the tasks that create, use and release it. executeScript runs on the caller's thread and posts
 * its outcome to the main thread.
 */
package app.jsengine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.utils.MemoryManager;

import java.util.concurrent.atomic.AtomicInteger;

public final class V8Engine {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * raised for each engine started and lowered for each release; RemoteServiceStub also uses it
     * to number worker thread names.
     */
    public static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    public volatile V8 runtime;
    public MemoryManager memoryManager;
    public volatile HandlerThread workerThread;
    public Handler workerHandler;

    public final void executeScript(String script, final ScriptCallback callback) {
        try {
            if (runtime == null) {
                throw new IllegalStateException("engine is not started yet");
            }
            V8 currentRuntime = runtime;
            // the field is read again into a local; if a release cleared it after the check, the
            // script is skipped yet onDone is still posted.
            if (currentRuntime != null) {
                currentRuntime.executeScript(script);
            }
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onDone();
                }
            });
        } catch (final Exception e) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onError(e);
                }
            });
        }
    }
}
