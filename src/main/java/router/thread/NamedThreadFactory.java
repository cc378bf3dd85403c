/*
 * Creates threads named from a fixed prefix and a running number, such as "TheRouterLibThread #1"
 * and then "#2"; the atomic counter keeps the numbers distinct across concurrent calls.
 */
package router.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix = "TheRouterLibThread";
    public final AtomicInteger counter = new AtomicInteger(1);

    public NamedThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, this.prefix + " #" + this.counter.getAndIncrement());
    }
}
