/*
 * Thread factory whose kind, fixed at construction, decides how each thread is made. Kind 0 gives
 * daemon run-observability threads, kind 1 gives RecommendDispatch threads, kind 2 defers to
 * SolarEngine's ExecutorManager, and any other value gives a thread named xylog_thread_pool.
 */
package app.run2;

import com.google.gson.Gson;
import com.reyun.solar.engine.utils.ExecutorManager;

import app.evnorex.RecommendManager;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0: {
                Thread thread = new Thread(runnable, "run-observability");
                thread.setDaemon(true);
                return thread;
            }
            case 1: {
                // Reading the field makes sure RecommendManager is initialised first.
                Gson gson = RecommendManager.gson;
                return new Thread(runnable, "RecommendDispatch");
            }
            case 2:
                return ExecutorManager.a(runnable);
            default: {
                // Unlike kind 0, this branch and kind 1 do not set daemon status, so the new
                // thread inherits it from the thread that creates it.
                Thread thread = new Thread(runnable);
                thread.setName("xylog_thread_pool");
                return thread;
            }
        }
    }
}
