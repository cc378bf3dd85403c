/*
 * Mutable request passed through DNS resolvers. It carries the host, the resolver names to try or
 * exclude, the listeners to notify, and whether blocking resolvers are skipped. It also holds the
 * sources collected along the way and a cacheKey text that resolvers append to.
 */
package net.zalrorix;


import java.util.ArrayList;
import java.util.List;

public final class QueryParam {
    public String host;
    public String path;
    public final List<String> dnsList;
    public final List<String> dnsBlackList;
    public final List<String> sorterList;
    public boolean ignoreBlockingDns;
    public final List<app.model2.ListSource> resolvedSources;
    /**
     * Seeded from host and path at construction, so assigning host later leaves it unchanged.
     */
    public final StringBuilder cacheKey;

    public QueryParam() {
        this.host = "";
        this.path = "";
        this.dnsList = new ArrayList();
        this.dnsBlackList = new ArrayList();
        this.sorterList = new ArrayList();
        this.resolvedSources = new ArrayList();
        this.cacheKey = new StringBuilder(this.host + "," + this.path);
    }

    /**
     * Omits resolvedSources and cacheKey, and always prints type=0.
     */
    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("QueryParam(host='");
        sb2.append(this.host);
        sb2.append("', path='");
        sb2.append(this.path);
        sb2.append("', type=0, ignoreBlockingDns=");
        sb2.append(this.ignoreBlockingDns);
        sb2.append(", dnsList=");
        sb2.append(this.dnsList);
        sb2.append(", dnsBlackList=");
        sb2.append(this.dnsBlackList);
        sb2.append(", sorterList=");
        return sb2.append(this.sorterList).append(')').toString();
    }
}
