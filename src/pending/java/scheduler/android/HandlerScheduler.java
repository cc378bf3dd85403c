package scheduler.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import o70.m;

public final class HandlerScheduler extends m {
    public final boolean async;
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        this.async = false;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final s70.b_2 c(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(this.handler, run);
        Message obtain = Message.obtain(this.handler, scheduledRunnable);
        if (this.async) {
            obtain.setAsynchronous(true);
        }
        this.handler.sendMessageDelayed(obtain, unit.toMillis(delay));
        return scheduledRunnable;
    }

    @Override
    public final m.c_2 a() {
        return new HandlerWorker(this.handler, this.async);
    }

    public static final class HandlerWorker extends m.c_2 {
        public final boolean async;
        public volatile boolean disposed;
        public final Handler handler;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        @SuppressLint({"NewApi"})
        public final s70.b_2 c(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");
            if (this.disposed) {
                return u70.c_2.INSTANCE;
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
            return u70.c_2.INSTANCE;
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            this.handler.removeCallbacksAndMessages(this);
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }

    public static final class ScheduledRunnable implements Runnable, s70.b_2 {
        public volatile boolean disposed;
        public final Handler handler;
        public final Runnable runnable;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public final void dispose() {
            this.handler.removeCallbacks(this);
            this.disposed = true;
        }

        @Override
        public final void run() {
            try {
                this.runnable.run();
            } catch (Throwable error) {
                g80.a_2.b(error);
            }
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }
}
