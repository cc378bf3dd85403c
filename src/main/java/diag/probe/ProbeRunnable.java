/*
 * Runs one network probe on a named worker thread and records it for a batch. execute picks the
 * probe implementation by type and runs it, then appends the probe's JSON form to the shared
 * report list and counts down the latch. A coordinator waiting on that latch can therefore read
 * each finished report.
 */
package diag.probe;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import probe.ProbeResult;
import probe.ProbeTask;

import net.alletec.DnsProbeTask;
import net.alletec.ErrorProbeTask;
import net.alletec.HttpProbeTask;
import net.alletec.PingProbeTask;
import net.alletec.TcpProbeTask;
import net.alletec.TraceRouteProbeTask;

import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

public final class ProbeRunnable extends ThreadNamingRunnable {

    public final ProbeTask probe;
    public final ProbeResult reportSink;
    public final CountDownLatch latch;

    public ProbeRunnable(ProbeTask probe, ProbeResult reportSink, CountDownLatch latch, String threadName) {
        super(threadName, PriorityLevel.NORMAL);
        this.probe = probe;
        this.reportSink = reportSink;
        this.latch = latch;
    }

    @Override
    public final void execute() {
        // Each probe type maps to one task class; UNKNOWN runs ErrorProbeTask.
        switch (probe.getProbeType()) {
            case HTTP_PROBE -> new HttpProbeTask(probe).runProbe();
            case DNS_PROBE -> new DnsProbeTask(probe).runProbe();
            case PING_PROBE -> new PingProbeTask(probe).runProbe();
            case TCP_PROBE -> new TcpProbeTask(probe).runProbe();
            case TRACEROUTE_PROBE -> new TraceRouteProbeTask(probe).runProbe();
            case UNKNOWN -> new ErrorProbeTask(probe).runProbe();
        }
        ArrayList<JsonObject> arrayList = reportSink.getReports();
        ProbeResult probeResult = reportSink;
        ProbeTask probeTask = this.probe;

        // Runnables may add to the report list in parallel, so each addition locks on the list.
        // getReports must return the same list every time for this lock to cover the add.
        synchronized (arrayList) {
            // 将当前的 probeTask 转化为 JsonString 后添加到 reports 中
            probeResult.getReports().add(probeTask.toJsonString());
        }
        // Counting down after the add means a thread that awaits the latch sees the report, since
        // countDown happens-before await returns.
        latch.countDown();
    }

}
