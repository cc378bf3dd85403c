/*
 * Holds the same ten log-writer settings as ConfigApplyTask and, when run, forwards them unchanged
 * to XyLog.logWriter.init, so both tasks end in an identical init call.
 */
package app.logcat;

import android.content.Context;

import com.lorvodex.xhs.xylog.XyLog;

public final class ConfigUpdateTask implements Runnable {
    public final Context context;
    public final long maxSize;
    public final long maxAge;
    public final long interval;
    public final boolean enabled;
    public final boolean debug;
    public final int level;
    public final int capacity;
    public final boolean compress;
    public final int retries;


    public ConfigUpdateTask(Context context, long maxSize, long maxAge, long interval
            , boolean enabled, boolean debug, int level, int capacity, boolean compress, int retries
            ){

        this.context = context;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        this.interval = interval;
        this.enabled = enabled;
        this.debug = debug;
        this.level = level;
        this.capacity = capacity;
        this.compress = compress;
        this.retries = retries;
    }

    @Override
    public final void run() {
        // Nothing changes between runs, so running the task twice repeats the same init with the
        // same values.
        XyLog.logWriter.init( this.context, this.maxSize, this.maxAge, this.interval, this.enabled, this.debug, this.level, this.capacity, this.compress, this.retries);
    }
}
