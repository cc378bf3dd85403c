/*
 * Adapts OkHttp's host-only lookup to resolve, which takes a QueryParam. A null or empty host
 * returns an empty list without resolving; any other host is wrapped in a fresh QueryParam.
 */
package net.zalrorix;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import kotlin.collections.EmptyList;

public abstract class BaseDns implements BlockableDns {
    @Override
    public final List<InetAddress> lookup(String host) throws UnknownHostException {
        if((host == null || host.length() == 0)){
            return EmptyList.INSTANCE;
        } else {
            QueryParam queryParam = new QueryParam();
            queryParam.host = host;
            return this.resolve(queryParam);
        }
    }

    public abstract List<InetAddress> resolve(QueryParam queryParam) throws UnknownHostException;

    @Override
    public boolean isBlocking() {
        return false;
    }
}
