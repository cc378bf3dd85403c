/*
 * Mutable record of one recovery control pass. The terminal gate owner and the stop origin are
 * fixed at construction, while the start and finish flags, both delivery depths, two closeable
 * handles and a reason start as false or null and are updated by callers.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import java.util.ArrayList;
import java.util.List;
import run.recovery.store.DeliveryDepth;
import run.recovery.store.RunGpsDeliveryDepth;

public final class RecoveryControlState {
    public final RunTerminalGateOwner session;
    public final RunStopOrigin listener;
    public boolean started;
    public DeliveryDepth deliveryDepth;
    public RunGpsDeliveryDepth gpsDeliveryDepth;
    public AutoCloseable primaryHandle;
    public AutoCloseable secondaryHandle;
    public boolean finished;
    public String reason;
    /**
     * The waiter list is a fresh ArrayList for each instance, so two states never share waiters.
     */
    public final List<ExternalSettlementWaiter> waiters;

    public RecoveryControlState(RunTerminalGateOwner runTerminalGateOwner, RunStopOrigin runStopOrigin) {
        ArrayList<ExternalSettlementWaiter> list = new ArrayList<>();
        this.session = runTerminalGateOwner;
        this.listener = runStopOrigin;
        this.started = false;
        this.deliveryDepth = null;
        this.gpsDeliveryDepth = null;
        this.primaryHandle = null;
        this.secondaryHandle = null;
        this.finished = false;
        this.reason = null;
        this.waiters = list;
    }
}
