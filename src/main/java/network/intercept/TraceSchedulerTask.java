/*
 * Runs on each scheduler tick: it creates a TraceSession from the current HTTP detector config,
 * registers it in InterceptorState.sessions, publishes it as the current session, and schedules
 * follow-up work for that session.
 */
package network.intercept;

import java.util.concurrent.TimeUnit;

import app.executor2.SkynetExecutors;
import app.selection.TaskRunnable;

public final class TraceSchedulerTask implements Runnable {
    public final long intervalSeconds;

    @Override
    public void run() {
        long interval = this.intervalSeconds;
        TraceInterceptor.TraceSession newSession = new TraceInterceptor.TraceSession(StreamingTracker.configHolder.config.getHttpDetectorConfig());
        TraceInterceptor.InterceptorState.sessions.put(newSession, newSession.id);
        TraceInterceptor.InterceptorState.current = newSession;
        // The follow-up runs two intervals later, so sessions overlap. With interval 5, a session
        // starts every 5 s and its follow-up fires at 10 s, while the next session is already
        // current.
        SkynetExecutors.scheduler.schedule(new TaskRunnable(newSession, 19), interval * 2, TimeUnit.SECONDS);
    }

    public TraceSchedulerTask(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }
}
