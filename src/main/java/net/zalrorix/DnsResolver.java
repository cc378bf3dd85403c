/*
 * Resolves a host by consulting named resolvers in turn. resolveAll takes names from the query's
 * dnsList or the default list, runs each eligible resolver from customResolvers, and keeps one
 * bucket per resolver holding only addresses not returned before. resolve flattens the buckets in
 * order and hands the merged list to the listeners named in sorterList.
 */
package net.zalrorix;

import app.model2.ListSource;
import app.config.AppConfigHolder;
import httpclient.ServiceCreator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DnsResolver extends BaseDns {
    public static final DnsResolver instance = new DnsResolver();
    /**
     * Resolver names used when a query lists none.
     */
    public static final CopyOnWriteArrayList<String> defaultDnsList = new CopyOnWriteArrayList();
    /**
     * Maps names to resolvers; names without an entry are skipped.
     */
    public static final ConcurrentHashMap<String, BlockableDns> customResolvers = new ConcurrentHashMap();
    public static final ConcurrentHashMap<String, DnsResultListener> resultListeners = new ConcurrentHashMap();
    /**
     * Their sources are appended to each query's resolvedSources before any resolver runs.
     */
    public static final ConcurrentHashMap<String, ListSource> globalSorters = new ConcurrentHashMap();
    public static final ConcurrentHashMap<String, ListSource> sorters = new ConcurrentHashMap();

    public static final List resolveAll(QueryParam queryParam) throws UnknownHostException {
        ArrayList arrayList = new ArrayList();
        Set seenAddresses = new LinkedHashSet();
        // Added up front so that resolvers receiving this same queryParam can read them.
        queryParam.resolvedSources.addAll(globalSorters.values());
        List<String> list = queryParam.dnsList;
        // An empty dnsList falls back to the defaults; when both are empty, the result is an empty
        // list.
        if (list.isEmpty()) {
            list = defaultDnsList;
        }
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            String str = (String) iterator.next();
            BlockableDns blockableDns = customResolvers.get(str);
            // A resolver is used only if it is registered, not blacklisted, and not blocking when
            // ignoreBlockingDns is set. Example: SystemResolver reports blocking, so with
            // ignoreBlockingDns true it is skipped.
            if (blockableDns != null && (!blockableDns.isBlocking() || !queryParam.ignoreBlockingDns) && !queryParam.dnsBlackList.contains(str)) {
                // A BaseDns gets the whole queryParam, keeping its lists and cacheKey; other
                // resolvers see only the host.
                if (blockableDns instanceof BaseDns) {
                    List<InetAddress> list2 = ((BaseDns) blockableDns).resolve(queryParam);
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj : list2) {
                        InetAddress inetAddress = (InetAddress) obj;
                        // Filters against addresses from earlier resolvers: if one returns a,b and
                        // the next returns b,c, the buckets are [a,b] and [c].
                        if (!seenAddresses.contains(inetAddress)) {
                            arrayList2.add(obj);
                        }
                    }
                    seenAddresses.addAll(arrayList2);
                    arrayList.add(arrayList2);
                } else {
                    List<InetAddress> list3 = blockableDns.lookup(queryParam.host);
                    ArrayList arrayList3 = new ArrayList();
                    for (Object obj2 : list3) {
                        InetAddress inetAddress2 = (InetAddress) obj2;
                        if (!seenAddresses.contains(inetAddress2)) {
                            arrayList3.add(obj2);
                        }
                    }
                    seenAddresses.addAll(arrayList3);
                    arrayList.add(arrayList3);
                }
            }
        }
        ConcurrentHashMap<String, ListSource> sorters2 = sorters;
        if (!sorters2.isEmpty()) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Collection collection = (Collection) arrayList.get(i);
                Object arrayList4 = new ArrayList(collection);
                for (ListSource listSource : sorters2.values()) {
                    arrayList4 = new ArrayList((Collection) listSource.getItems());
                }
                arrayList.set(i, arrayList4);
            }
        }
        return arrayList;
    }

    @Override
    public final List<InetAddress> resolve(QueryParam queryParam) throws UnknownHostException {
        ArrayList arrayList = new ArrayList();
        // Bucket order follows resolver order, so the earlier resolvers' addresses come first.
        for (List list : (List<List>) resolveAll(queryParam)) {
            arrayList.addAll(list);
        }
        Iterator iterator = queryParam.sorterList.iterator();
        while (iterator.hasNext()) {
            DnsResultListener dnsResultListener = resultListeners.get((String) iterator.next());
            if (dnsResultListener != null) {
                // Each listener gets the same list instance that is returned.
                dnsResultListener.onResolved(arrayList);
            }
        }
        HashMap<String, ServiceCreator> serviceCreators = AppConfigHolder.serviceCreators;
        return arrayList;
    }
}
