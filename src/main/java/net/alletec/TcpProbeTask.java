/*
 * Resolves the probe target with the parameter's resolve_type and runs one TcpProbe per address,
 * one after another. The latencies for each address are joined with spaces and stored under that
 * address in insertion order. The result also carries the ";"-joined address list and the
 * resolve-source label, mapped from resolve_type as in the other probe tasks.
 */
package net.alletec;

import net.dorretec.ProbeProtocol;
import net.dorretec.TcpProbe;

import app.network.dns.ProbeTask;


import app.model.response.BaseResponse;
import app.model.response.TcpParam;
import app.model.response.TcpResult;

import kotlin.collections.CollectionsKt;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class TcpProbeTask extends ProbeTask {
    public TcpProbeTask(probe.ProbeTask probeItem) {
        super(probeItem);
    }

    @Override
    public final String getTaskName() {
        return "TcpProbeTask";
    }

    @Override
    public final BaseResponse createResult() {
        probe.ProbeTask probeItem = this.task;
        if (!(probeItem.getParam() instanceof TcpParam)) {
            return new TcpResult("", "", new LinkedHashMap<>(), "Not TcpParam");
        }
        TcpParam tcpParam = (TcpParam) probeItem.getParam();
        int resolveType = tcpParam.getResolve_type();
        String type = (resolveType != 1
                ? resolveType != 2
                ? resolveType != 3 ? resolveType != 4 ? ResolveSource.Default : ResolveSource.HTTP_DNS
                : ResolveSource.LOCAL_DNS : ResolveSource.Config : ResolveSource.Pooled).getType();
        String target = probeItem.getTarget();
        List<InetAddress> resolved = resolve(tcpParam.getResolve_type(), tcpParam.getDns_timeout(), 0, target);
        if (resolved.isEmpty()) {
            // An empty resolution returns before any probe is created, with empty host and source
            // strings.
            return new TcpResult("", "", new LinkedHashMap<>(), "Probe inet list is empty");
        }
        ArrayList arrayList = new ArrayList();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (InetAddress inetAddress : resolved) {
            arrayList.add(inetAddress.getHostAddress());
            TcpProbe.TcpConfig tcpConfig = new TcpProbe.TcpConfig();
            // HTTPS is chosen only when the port equals the HTTPS enum value; every other port,
            // including 0, gives HTTP.
            tcpConfig.protocol = tcpParam.getPort() == ProbeProtocol.HTTPS.getValue() ? ProbeProtocol.HTTPS : ProbeProtocol.HTTP;
            // Scales the task timeout by 1000 before it goes to TcpProbe, so 5 becomes 5000.
            int timeout = probeItem.getTimeout() * 1000;
            // The attempt count comes from a fresh TcpConfig, so it is that class's default, not a
            // value from TcpParam.
            TcpProbe tcpProbe = new TcpProbe(inetAddress, tcpConfig.protocol, tcpConfig.count, timeout);
            tcpProbe.execute();
            linkedHashMap.put(inetAddress.getHostAddress(), CollectionsKt.joinToString(tcpProbe.latencies, " ", "", "", -1, "...", null));
        }
        // The joined host list is passed first and the source label second, the reverse of the
        // Ping and TraceRoute results.
        return new TcpResult(CollectionsKt.joinToString(arrayList, ";", "", "", -1, "...", null), type, linkedHashMap, "");
    }
}
