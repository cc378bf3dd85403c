/*
 * Produces a BaseResponse naming the probe type it received without running any probe, and it
 * overrides only createResult.
 */
package net.alletec;

import app.network.dns.ProbeTask;


import app.model.response.BaseResponse;

public final class ErrorProbeTask extends ProbeTask {
    public ErrorProbeTask(probe.ProbeTask probeItem) {
        super(probeItem);
    }

    @Override
    public final BaseResponse createResult() {
        return new BaseResponse("ErrorProbeTask(" + this.task.getProbeType().getType() + ')');
    }
}
