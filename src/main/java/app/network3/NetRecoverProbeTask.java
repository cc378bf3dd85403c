/*
 * Runs one HTTP probe against the configured probe URL and decides whether the network counts as
 * recovered. The connect, read and write timeouts and the overall probe timeout all come from
 * getProbeTimeout. After the result arrives, the pending flag is cleared and the elapsed time in
 * milliseconds is compared with getCallDurationCanRecover. Any HTTP status from 100 to 599
 * received within that limit triggers notifyNetRecover with source "probe".
 */
package app.network3;

import app.log.AppLog;
import app.model.response.HttpResult;
import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import kotlin.ranges.IntRange;

import net.alletec.HttpProbeTask;

import probe.ProbeTask;

public final class NetRecoverProbeTask extends ThreadNamingRunnable {
    public NetRecoverProbeTask() {
        super("net_recover_probe", PriorityLevel.NORMAL);
    }

    @Override
    public final void execute() {
        JsonObject param = new JsonObject();
        param.add("connect_timeout", new JsonPrimitive(Long.valueOf(NetRecoverManager.config.getProbeTimeout())));
        param.add("read_timeout", new JsonPrimitive(Long.valueOf(NetRecoverManager.config.getProbeTimeout())));
        param.add("write_timeout", new JsonPrimitive(Long.valueOf(NetRecoverManager.config.getProbeTimeout())));
        HttpProbeTask task = new HttpProbeTask(new ProbeTask.ProbeBuilder().name("http").tag("xhsUrl").source("net_recover_probe").target(NetRecoverManager.getProbeUrl()).timeOut((int) NetRecoverManager.config.getProbeTimeout()).type(0).param(param).build());
        long startTime = System.currentTimeMillis();
        HttpResult result = (HttpResult) task.createResult();
        // pending is cleared as soon as createResult returns, whatever the outcome.
        NetRecoverManager.pending.set(false);
        long cost = System.currentTimeMillis() - startTime;
        AppLog.logInfo("NetRecoverCbMgr", "onProbe end\uff0ccost : " + cost + ", errorCode\uff1a" + result.getStatus_code() + ", result, " + result);
        // IntRange is inclusive, so 100 and 599 both count, and error statuses count too: a 503 in
        // 400 ms against a limit of 1000 notifies, while a null status or a 200 after 1500 ms does
        // not.
        if (result.getStatus_code() != null && new IntRange(100, 599).contains(result.getStatus_code())) {
            if (cost <= NetRecoverManager.config.getCallDurationCanRecover()) {
                NetRecoverManager.notifyNetRecover("probe");
                throw null;
            }
        }
        NetRecoverManager.config.getProbeInterval();
        throw null;
    }
}
