/*
 * OkHttp Dns plus a flag DnsResolver checks before using it.
 */
package net.zalrorix;

import okhttp3.Dns;

public interface BlockableDns extends Dns {
    boolean isBlocking();
}
