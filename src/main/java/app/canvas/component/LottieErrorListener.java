/*
 * Reports a failed Lottie resource load by wrapping the error in a ResourceFailMessage inside a
 * DslErrorTask tagged "LottieViewComponent". The task runs on a background dispatcher when
 * DslLogger is enabled, and inline otherwise.
 */
package app.canvas.component;

import com.airbnb.lottie.LottieListener;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;

/**
 * Lottie 加载错误监听器
 * 作用: 记录 Lottie 资源加载失败
 */
public final class LottieErrorListener implements LottieListener<Throwable> {
    @Override
    public final void onResult(Throwable error) {
        ResourceFailMessage msg = new ResourceFailMessage(error);
        DslLogger.DslErrorTask task = new DslLogger.DslErrorTask("LottieViewComponent", null, msg);
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task);
        } else {
            task.invoke();
        }
    }
}
