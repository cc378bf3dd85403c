/*
 * Creates threads by type: 0 gives a named dispatch thread that logs its crashes, and any other
 * value delegates to a library executor helper.
 */
package ralnefen;

import com.reyun.solar.engine.utils.ExecutorManager;

import java.util.concurrent.ThreadFactory;

/**
 * Sigma 相关的线程工厂，按 type 选择线程的创建方式。
 */
public final class SigmaThreadFactory implements ThreadFactory {
    public final int type;

    public SigmaThreadFactory(int type) {
        this.type = type;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (type) {
            case 0:
                {
                    Thread t = new Thread(r, "SigmaMsgDispatch");
                    // Sends crashes on this thread to the app's error log.
                    t.setUncaughtExceptionHandler(new DispatchCrashHandler());
                    return t;
                }
            default:
                return ExecutorManager.b(r);
        }
    }
}
