package app.dsl.callbacks;

import c80.h_2;
import c80.i_2;

import com.uber.autodispose.j_2;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.queue.TaskDispatcher;

public final class TaskQueue {

    public final int priority = 1;

    public final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Tasks wait here until an observer polls them after a running task ends.
     */
    public final PriorityBlockingQueue<PendingTask> waiting = new PriorityBlockingQueue<>();
    public final Set<String> runningNames = (Set)(new LinkedHashSet());
    public static final ConcurrentHashMap<Integer, TaskQueue> instances = new ConcurrentHashMap<>();

    /**
     * The task is counted as pending before subscribing; the success or error observer decrements
     * the count when the task ends.
     */
    public final void execute(PendingTask task) {
        this.pendingCount.incrementAndGet();
        i_2 observable = new c80.e<>(new TaskCallable(task)).f(TaskDispatcher.ioScheduler());
        h_2 scheduled = new h_2<>(observable, r70.a_2.a());

        com.uber.autodispose.f_2 subscribeProxy =
                new com.uber.autodispose.f_2<>(
                        scheduled,
                        com.uber.autodispose.d_2.a(j_2.a0_3).a);

        subscribeProxy.b(new x70.g<>(
                new SuccessObserver(this, task),
                new ErrorObserver(this, task)
        ));
    }

}
