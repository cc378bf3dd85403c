/*
 * Lease for a run tied to a terminal owner: an atomic closed flag that starts false, keepAlive and
 * recovering flags set when it is built, and two closeable slots that start empty.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import java.util.concurrent.atomic.AtomicBoolean;

import run.recovery.store.RunTerminalOwner;

public final class RunLease {
    public final AtomicBoolean closed;
    public boolean keepAlive;
    public AutoCloseable primary;
    public boolean recovering;
    public AutoCloseable secondary;
    public final RunTerminalOwner source;

    public RunLease(RunTerminalOwner terminalRequest, boolean keepAlive, boolean recovering) {
        this.source = terminalRequest;
        this.closed = new AtomicBoolean(false);
        this.keepAlive = keepAlive;
        this.recovering = recovering;
        // Both closeable slots start out null, so anything that closes the lease must handle a
        // slot left empty.
        this.primary = null;
        this.secondary = null;
    }
}
