package com.dorbevo.sigma.run.recovery.runtime;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * closed is an AtomicBoolean that starts false. primary and secondary start null.
 */
public final class RunLease {
    public final AtomicBoolean closed;
    public boolean keepAlive;
    public AutoCloseable primary;
    public boolean recovering;
    public AutoCloseable secondary;
    public final RunResource.TerminalRequest source;

    public RunLease(RunResource.TerminalRequest terminalRequest, boolean keepAlive, boolean recovering) {
        this.source = terminalRequest;
        this.closed = new AtomicBoolean(false);
        this.keepAlive = keepAlive;
        this.recovering = recovering;
        this.primary = null;
        this.secondary = null;
    }
}
