/*
 * Runs PendingTasks as RxJava Singles. The work runs on the dispatcher's IO scheduler, and its
 * outcome reaches SuccessObserver or ErrorObserver on the Android main thread. Those observers
 * share this queue's counters and chain the next waiting task.
 */
package app.dsl.callbacks;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import app.queue.TaskDispatcher;

public final class TaskQueue {

    public final int priority = 1;

    /**
     * Goes up on each execute call and down in whichever observer fires, so it counts runs that
     * have not finished yet.
     */
    public final AtomicInteger pendingCount = new AtomicInteger(0);
    public final PriorityBlockingQueue<PendingTask> waiting = new PriorityBlockingQueue<>();
    public final Set<String> runningNames = (Set)(new LinkedHashSet());
    public static final ConcurrentHashMap<Integer, TaskQueue> instances = new ConcurrentHashMap<>();

    public final void execute(PendingTask task) {
        this.pendingCount.incrementAndGet();
        Single observable = Single.fromCallable(new TaskCallable(task)).subscribeOn(TaskDispatcher.INSTANCE.ioScheduler());
        Single scheduled = observable.observeOn(AndroidSchedulers.mainThread());

        // ScopeProvider.UNBOUND ties the subscription to no lifecycle, so no scope disposes a run
        // early.
        SingleSubscribeProxy subscribeProxy =
                (SingleSubscribeProxy) scheduled.as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND));

        subscribeProxy.subscribe(
                new SuccessObserver(this, task),
                new ErrorObserver(this, task)
        );
    }

}
