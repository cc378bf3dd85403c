/*
 * Resolves the probe target through the inherited resolve() and reports the address strings,
 * filtered by IP family, as a DnsResult. createResult checks the parameter type, calls
 * resolveAddresses and labels the result with a resolve source taken from the probe's type. Any
 * exception becomes an error DnsResult. An empty address list still gets a source label, but
 * carries the "Inet List is Empty" message.
 */
package net.alletec;

import app.network.dns.ProbeTask;


import app.model.response.BaseResponse;
import app.model.response.DnsParam;
import app.model.response.DnsResult;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class DnsProbeTask extends ProbeTask {
    public DnsProbeTask(probe.ProbeTask probeItem) {
        super(probeItem);
    }

    @Override
    public final String getTaskName() {
        return "DnsProbeTask";
    }

    @Override
    public final BaseResponse createResult() {
        probe.ProbeTask probeItem = this.task;
        if (!(probeItem.getParam() instanceof DnsParam)) {
            // A parameter of the wrong type gives an empty source, a null address list and an
            // explanatory message.
            return new DnsResult("", null, "Not DnsParam");
        }
        DnsParam dnsParam = (DnsParam) probeItem.getParam();
        DnsResult dnsResult;
        try {
            long dnsTimeout = dnsParam.getDns_timeout();
            List<String> resolveAddresses = resolveAddresses(dnsParam.getAddr_type(), dnsTimeout);
            // resolveAddresses always builds an ArrayList, so this cast holds.
            String name = ((ArrayList) resolveAddresses).isEmpty() ? "Inet List is Empty" : "";
            int type = probeItem.getType();
            // type codes: 1 pooled, 2 config, 3 local DNS, 4 HTTP DNS
            dnsResult = new DnsResult((type != 1
                    ? type != 2
                    ? type != 3 ? type != 4 ? ResolveSource.Default : ResolveSource.HTTP_DNS : ResolveSource.LOCAL_DNS
                    : ResolveSource.Config : ResolveSource.Pooled).getType(), resolveAddresses, name);
        } catch (Exception e) {
            String message = e.getMessage();
            // getMessage() can be null, for example for a NullPointerException, so the exception's
            // class name is reported instead.
            if (message == null) {
                message = e.getClass().getName();
            }
            dnsResult = new DnsResult("", null, message);
        }
        return dnsResult;
    }

    public final List<String> resolveAddresses(int addrType, long timeout) {
        ArrayList<String> arrayList = new ArrayList<>();
        probe.ProbeTask probeItem = this.task;
        String target = probeItem.getTarget();
        // Resolution uses the probe's own type, not a resolve type from DnsParam.
        List<InetAddress> resolved = resolve(probeItem.getType(), timeout, 0, target);
        if (resolved.isEmpty()) {
            // Returns the empty list, and createResult then attaches its empty-list message.
            return arrayList;
        }
        for (InetAddress inetAddress : resolved) {
            if (addrType != 1) {
                if (addrType != 2) {
                    arrayList.add(inetAddress.getHostAddress().toString());
                } else if (inetAddress instanceof Inet6Address) {
                    arrayList.add(((Inet6Address) inetAddress).getHostAddress().toString());
                }
            } else if (inetAddress instanceof Inet4Address) {
                arrayList.add(((Inet4Address) inetAddress).getHostAddress().toString());
            }
        }
        return arrayList;
    }
}
