package net.alletec;

import dns.ProbeTask;

import model.ProbeItem;

import app.model.response.BaseResponse;

public final class ErrorProbeTask extends ProbeTask {
    public ErrorProbeTask(ProbeItem probeItem) {
        super(probeItem);
    }

    @Override
    public final BaseResponse createResult() {
        return new BaseResponse("ErrorProbeTask(" + this.probeTask.getProbeType().getType() + ')');
    }
}
