/*
 * Receives the merged address list from DnsResolver.resolve, once per matching sorterList name.
 */
package net.zalrorix;

import java.net.InetAddress;
import java.util.List;

public interface DnsResultListener {
    void onResolved(List<? extends InetAddress> list);
}
