/*
 * Pings a probe target and returns each host's ping output in a PingResult. With nativePing the
 * target string itself is pinged once and the result is flagged true. Otherwise the target is
 * resolved using the parameter's resolve_type, and each address is pinged in turn. Outputs are
 * keyed by host in insertion order, and the pinged hosts are joined with ";". pingHost builds each
 * PingProbe from the parameter's interval, size and count, plus the task timeout when it is
 * positive.
 */
package net.alletec;

import net.dorretec.PingProbe;

import app.network.dns.ProbeTask;


import app.model.response.BaseResponse;
import app.model.response.PingParam;
import app.model.response.PingResult;

import kotlin.collections.CollectionsKt;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class PingProbeTask extends ProbeTask {
    public PingProbeTask(probe.ProbeTask probeItem) {
        super(probeItem);
    }

    @Override
    public final String getTaskName() {
        return "PingProbeTask";
    }

    @Override
    public final BaseResponse createResult() {
        probe.ProbeTask probeItem = this.task;
        if (!(probeItem.getParam() instanceof PingParam)) {
            return new PingResult("", false, "", new LinkedHashMap<>(), "Not PingParam");
        }
        PingParam pingParam = (PingParam) probeItem.getParam();
        int resolveType = pingParam.getResolve_type();
        // 1 maps to Pooled, 2 to Config, 3 to LOCAL_DNS, 4 to HTTP_DNS and anything else to
        // Default. This label is reported even on the native path, where no resolution happens.
        String type = (resolveType != 1
                ? resolveType != 2
                ? resolveType != 3 ? resolveType != 4 ? ResolveSource.Default : ResolveSource.HTTP_DNS
                : ResolveSource.LOCAL_DNS : ResolveSource.Config : ResolveSource.Pooled).getType();
        ArrayList arrayList = new ArrayList();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The native path skips resolution, so the host list and the map each hold just the raw
        // target.
        if (pingParam.getNativePing()) {
            arrayList.add(probeItem.getTarget());
            PingProbe pingHost = pingHost(probeItem.getTarget(), pingParam);
            pingHost.execute();
            linkedHashMap.put(probeItem.getTarget(), pingHost.output.toString());
            // A limit of -1 means joinToString never truncates, so "..." is not appended.
            return new PingResult(type, true, CollectionsKt.joinToString(arrayList, ";", "", "", -1, "...", null), linkedHashMap, "");
        }
        String target = probeItem.getTarget();
        List<InetAddress> resolved = resolve(pingParam.getResolve_type(), pingParam.getDns_timeout(), 0, target);
        if (resolved.isEmpty()) {
            // If resolution finds nothing, no ping runs and the result has an empty source and an
            // error message.
            return new PingResult("", false, "", new LinkedHashMap<>(), "Probe inet list is empty");
        }
        // Pings run one after another on the calling thread. A duplicate address replaces its
        // earlier map entry but stays in the joined host list twice.
        for (InetAddress inetAddress : resolved) {
            arrayList.add(inetAddress.getHostAddress());
            PingProbe pingHost2 = pingHost(inetAddress.getHostAddress(), pingParam);
            pingHost2.execute();
            linkedHashMap.put(inetAddress.getHostAddress(), pingHost2.output.toString());
        }
        return new PingResult(type, false, CollectionsKt.joinToString(arrayList, ";", "", "", -1, "...", null), linkedHashMap, "");
    }

    public final PingProbe pingHost(String host, PingParam pingParam) {
        PingProbe build;
        PingProbe.PingBuilder pingBuilder = new PingProbe.PingBuilder();
        pingBuilder.interval = pingParam.getRound_interval();
        pingBuilder.packetSize = pingParam.getPacket_size();
        pingBuilder.count = pingParam.getPacket_count();
        pingBuilder.host = host;
        // A timeout of zero or less leaves the builder's own default; both branches then build the
        // same way.
        if (this.task.getTimeout() > 0) {
            pingBuilder.timeout = this.task.getTimeout();
            build = pingBuilder.build();
        } else {
            build = pingBuilder.build();
        }
        return build;
    }
}
