// Stand-in for the frame tracer's FrameMonitor (this package; the served trace artifact, 0.6.0,
// lacks it). It counts the frames drawn between start and stop of one tag with the platform
// Choreographer and logs the count and the longest frame gap on stop.
package com.tencent.matrix.trace.tracer.framemonitor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import java.util.HashMap;
import java.util.Map;

public final class FrameMonitor {
    private static final String TAG = "FrameMonitor";
    private static final FrameMonitor INSTANCE = new FrameMonitor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Session> sessions = new HashMap<>();

    private FrameMonitor() {
    }

    public static FrameMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts counting frames under tag; a running session of the same tag is replaced. */
    public void start(String tag, Map<String, String> extra) {
        mainHandler.post(() -> {
            Session old = sessions.remove(tag);
            if (old != null) {
                old.running = false;
            }
            Session session = new Session(extra);
            sessions.put(tag, session);
            Choreographer.getInstance().postFrameCallback(session);
        });
    }

    /** Ends the session of tag and logs what it counted; an unknown tag does nothing. */
    public void stop(String tag, Map<String, String> extra) {
        mainHandler.post(() -> {
            Session session = sessions.remove(tag);
            if (session == null) {
                return;
            }
            session.running = false;
            Log.i(TAG, tag + " frames=" + session.frames + " maxGapMs=" + session.maxGapNanos / 1_000_000L
                    + " start=" + session.extra + " stop=" + extra);
        });
    }

    private static final class Session implements Choreographer.FrameCallback {
        final Map<String, String> extra;
        boolean running = true;
        int frames;
        long lastFrameNanos;
        long maxGapNanos;

        Session(Map<String, String> extra) {
            this.extra = extra;
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) {
                return;
            }
            if (lastFrameNanos != 0L) {
                maxGapNanos = Math.max(maxGapNanos, frameTimeNanos - lastFrameNanos);
            }
            lastFrameNanos = frameTimeNanos;
            frames++;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
