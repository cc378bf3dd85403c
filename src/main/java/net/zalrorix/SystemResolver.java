/*
 * Resolves through the platform's InetAddress.getAllByName and turns lookup failures into an empty
 * list. It logs the outcome and appends a SystemDnsIPList line with the returned addresses to the
 * query's cacheKey.
 */
package net.zalrorix;

import app.log.AppLog;
import kotlin.collections.ArraysKt;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class SystemResolver extends BaseDns {
    public final String name = "SystemDns";

    @Override
    public final List<InetAddress> resolve(QueryParam queryParam) {
        List<InetAddress> arrayList;
        try {
            arrayList = ArraysKt.toList(InetAddress.getAllByName(queryParam.host));
        } catch (NullPointerException | IllegalArgumentException | UnknownHostException | SecurityException unused) {
            arrayList = new ArrayList<>();
        }
        String str;
        AppLog.logWarn(name, str = "localdns:" + arrayList);

        for (app.model2.ListSource listSource : (Iterable<? extends app.model2.ListSource>) queryParam.resolvedSources) {
            arrayList = listSource.getItems();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(name);
        sb2.append("IPList:");
        sb2.append(arrayList);
        queryParam.cacheKey.append(sb2.toString()).append(System.lineSeparator());
        return arrayList;
    }

    /**
     * Reported as blocking, so DnsResolver skips it when the query sets ignoreBlockingDns.
     */
    @Override
    public final boolean isBlocking() {
        return true;
    }
}
