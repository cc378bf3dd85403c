package app.recovery2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ObservabilityThreadFactory implements ThreadFactory {

    public final int kind;

    public ObservabilityThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Kind 0 makes a named daemon thread so timeout tasks cannot keep the JVM alive. Every
        // other kind uses the default thread factory.
        switch (kind) {
            case 0: {
                Thread thread = new Thread(runnable, "run-observability-timeout");
                thread.setDaemon(true);
                return thread;
            }
            default: {
                return Executors.defaultThreadFactory().newThread(runnable);
            }
        }
    }
}
