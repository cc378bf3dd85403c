/*
 * Resolves the probe target with the parameter's resolve_type and runs a traceroute to each
 * address in turn. For each address, the hop replies are written to a text block, one reply per
 * line, keyed by address in insertion order. The result carries the resolve-source label, mapped
 * as in the other probe tasks, plus the ";"-joined address list and that map. A missing parameter
 * or an empty resolution returns an error result before any probe runs.
 */
package net.alletec;

import net.dorretec.TracerouteProbe;

import app.network.dns.ProbeTask;



import app.ping.PingReply;

import app.model.response.BaseResponse;
import app.model.response.TraceRouteParam;
import app.model.response.TraceRouteResult;

import kotlin.collections.CollectionsKt;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class TraceRouteProbeTask extends ProbeTask {
    public TraceRouteProbeTask(probe.ProbeTask probeItem) {
        super(probeItem);
    }

    @Override
    public final String getTaskName() {
        return "TraceRouteProbeTask";
    }

    @Override
    public final BaseResponse createResult() {
        probe.ProbeTask probeItem = this.task;
        if (!(probeItem.getParam() instanceof TraceRouteParam)) {
            return new TraceRouteResult("", "", new LinkedHashMap<>(), "Not TraceRouteParam");
        }
        TraceRouteParam traceRouteParam = (TraceRouteParam) probeItem.getParam();
        int resolveType = traceRouteParam.getResolve_type();
        String type = (resolveType != 1
                ? resolveType != 2
                ? resolveType != 3 ? resolveType != 4 ? ResolveSource.Default : ResolveSource.HTTP_DNS
                : ResolveSource.LOCAL_DNS : ResolveSource.Config : ResolveSource.Pooled).getType();
        String target = probeItem.getTarget();
        List<InetAddress> resolved = resolve(traceRouteParam.getResolve_type(), traceRouteParam.getDns_timeout(), 0, target);
        if (resolved.isEmpty()) {
            return new TraceRouteResult("", "", new LinkedHashMap<>(), "Probe inet list is empty");
        }
        ArrayList arrayList = new ArrayList();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (InetAddress inetAddress : resolved) {
            arrayList.add(inetAddress.getHostAddress());
            String host = inetAddress.getHostAddress();
            // This exception is not caught here, so one address with no host string aborts the
            // whole createResult.
            if (host == null) {
                throw new IllegalStateException("Required value was null.");
            }
            // The per-hop packet count and the packet timeout are boxed and are passed to
            // TracerouteProbe as they are, null included.
            Integer packetsPerHop = traceRouteParam.getNum_packet_per_hop();
            int maxHops = traceRouteParam.getMax_hops();
            int maxNoResponseHops = traceRouteParam.getMax_no_response_hops();
            Integer packetTimeout = traceRouteParam.getPacket_timeout();
            TracerouteProbe tracerouteProbe = new TracerouteProbe(host, packetsPerHop, maxHops, maxNoResponseHops, packetTimeout);
            tracerouteProbe.execute();
            StringBuilder sb2 = new StringBuilder();
            // Each reply goes on its own line, and a reply marked as the end adds a ",arrived
            // target" line. For example, two hops ending at the target give "hop1", "hop2",
            // ",arrived target", each followed by a separator.
            for (PingReply reply : (ArrayList<PingReply>) (ArrayList) tracerouteProbe.hops) {
                sb2.append(reply.toString());
                // The separator comes from the platform, not a fixed "\n".
                String lineSeparator = System.lineSeparator();
                sb2.append(lineSeparator);
                if (reply.getEnd()) {
                    sb2.append(",arrived target");
                    sb2.append(lineSeparator);
                }
            }
            // A duplicate address replaces the text stored for it earlier.
            linkedHashMap.put(inetAddress.getHostAddress(), sb2.toString());
        }
        return new TraceRouteResult(type, CollectionsKt.joinToString(arrayList, ";", "", "", -1, "...", null), linkedHashMap, "");
    }
}
