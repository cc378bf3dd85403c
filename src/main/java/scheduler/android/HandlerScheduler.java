/*
 * Implements an RxJava Scheduler that turns each task into a Handler message posted with the
 * requested delay. Each task is wrapped in a ScheduledRunnable, which serves as both the message
 * callback and the Disposable returned to the caller. Workers tag their messages with themselves,
 * so one dispose() removes all their pending ones.
 */
package scheduler.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class HandlerScheduler extends Scheduler {
    public final boolean async;
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        // async is fixed to false here and passed to every worker, so messages are posted as
        // ordinary synchronous ones.
        this.async = false;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, run);
        Message obtain = Message.obtain(this.handler, scheduledRunnable);
        if (this.async) {
            obtain.setAsynchronous(true);
        }
        // The delay is truncated to whole milliseconds, so 500 microseconds becomes 0. These
        // messages carry no worker tag and are cancelled only through the returned
        // ScheduledRunnable.
        this.handler.sendMessageDelayed(obtain, unit.toMillis(delay));
        return scheduledRunnable;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        return new HandlerWorker(this.handler, this.async);
    }

    public static final class HandlerWorker extends Scheduler.Worker {
        public final boolean async;
        public volatile boolean disposed;
        public final Handler handler;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        @SuppressLint({"NewApi"})
        public final Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");
            // disposed is checked before and after posting because dispose() may run on another
            // thread in between, and a message posted after its removal would still run.
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, run);
            Message obtain = Message.obtain(this.handler, scheduledRunnable);
            // Tag the message with this worker so dispose() can remove it
            obtain.obj = this;
            if (this.async) {
                obtain.setAsynchronous(true);
            }
            this.handler.sendMessageDelayed(obtain, unit.toMillis(delay));
            if (!this.disposed) {
                return scheduledRunnable;
            }
            this.handler.removeCallbacks(scheduledRunnable);
            return EmptyDisposable.INSTANCE;
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            // Removes every pending message whose obj is this worker, which is why schedule sets
            // obtain.obj.
            this.handler.removeCallbacksAndMessages(this);
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public volatile boolean disposed;
        public final Handler handler;
        public final Runnable runnable;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public final void dispose() {
            // removeCallbacks matches by runnable identity, so only this task's pending message
            // goes; a run already in progress is not stopped.
            this.handler.removeCallbacks(this);
            this.disposed = true;
        }

        @Override
        public final void run() {
            try {
                // Task errors go to RxJavaPlugins.onError instead of escaping run() on the
                // handler's thread.
                this.runnable.run();
            } catch (Throwable error) {
                RxJavaPlugins.onError(error);
            }
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }
}
