/*
 * Implements the ICloudBursting callbacks on top of one static IpCache shared by every caller.
 * Each method turns an address's URL into a CloudBurstingKey with UrlKeys.toKey and asks the cache
 * for the matching entry. lookup puts that entry's IPs ahead of regular DNS answers, and
 * isFavorInetAddress tests a candidate IP against the entry's primary IPs. The enable switches are
 * read from the global app config.
 */
package app.ipcache;

import app.elnovio.CloudBurstingKey;
import app.elnovio.CloudBurstingValue;
import app.elnovio.UrlKeys;
import kotlin.collections.CollectionsKt;
import app.cronet.ExperimentalOptions;
import app.config.AppConfigHolder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Address;
import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.xhs.ICloudBursting;
import okhttp3.xhs.IPFlag;

public final class CloudBurstingManager implements ICloudBursting{
    /**
     * Single shared instance; the class has only static fields, so every lookup goes to the static
     * cache.
     */
    public static final CloudBurstingManager INSTANCE = new CloudBurstingManager();
    public static final IpCache cache = new IpCache();
    public static final long NO_TIME;
    public static final Map<String, List<InetAddress>> resolvedIps;

    static {
        NO_TIME = -1L;
        new HashSet<>();
        new LinkedHashMap<>();
        resolvedIps = new LinkedHashMap<>();
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        new LinkedHashMap<>();
    }

    @Override
    public boolean enable() {
        // Reads the current config on each call instead of keeping a copy.
        return AppConfigHolder.skynetConfig.getCloudBurstingConfig().getEnable();
    }

    @Override
    public boolean enableIPBasePooling() {
        ExperimentalOptions experimentalOptions = AppConfigHolder.skynetConfig.getExperimentalOptions();
        // When no experimental options are configured, IP-based pooling defaults to on.
        return experimentalOptions != null ? experimentalOptions.getEnableIPBasePooling() : true;
    }

    @Override
    public boolean isConfigUpdatedForConnection(Address address) {
        if (CloudBurstingManager.cache.findEntry(UrlKeys.toKey(address.url())) != null) {
            // address.setCloudBurstingAddress(true): the served okhttp3.Address has no such fork-only flag.
        }
        CloudBurstingValue cloudBurstingValue = cache.findEntry(UrlKeys.toKey(address.url()));
        // True only when a matching entry exists and the cache's last clear time is later than
        // that entry's last connection access; with no matching entry the answer is false.
        return cloudBurstingValue != null ? cache.lastClearTime > cloudBurstingValue.lastConnectionAccessTime() : false;
    }

    @Override
    public boolean isFavorInetAddress(Address address, InetAddress iNetAddress) {
        boolean z = false;
        // A null address, a null IP or a null host-address string short-circuits to false.
        if (!(address == null || iNetAddress == null || iNetAddress.getHostAddress() == null)) {
            CloudBurstingKey key = UrlKeys.toKey(address.url());
            List<String> hostAddress = new ArrayList<>();
            // Only the matched entry's primary IPs count; backup and domain lists are not
            // consulted, so an IP known only as a backup yields false.
            CloudBurstingValue cloudBurstingValue = CloudBurstingManager.cache.findEntry(key);
            if (cloudBurstingValue != null) {
                Iterable<InetAddress> ips = cloudBurstingValue.getIps();
                // collectionSizeOrDefault uses the size when ips is a Collection and 10 otherwise,
                // only as the initial capacity.
                List<String> ipAddresses = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ips, 10));

                for (InetAddress inetAddress : ips) {
                    ipAddresses.add(inetAddress.getHostAddress());
                }
                hostAddress.addAll(ipAddresses);
            }

            // Matching is by textual host address, so the same IP held in two different
            // InetAddress objects still matches.
            if (hostAddress.contains(iNetAddress.getHostAddress())) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public List<InetAddress> lookup(Address address, String hostname) throws UnknownHostException {
        List<InetAddress> ips = new ArrayList<>();
        try {
            // Cached IPs are added first so they lead the returned list; duplicates between cached
            // and DNS results are kept.
            ips.addAll(getCachedIps(address.url()));
            ips.addAll(address.dns().lookup(hostname));
            return ips;
        } catch (Exception e) {
            if (!ips.isEmpty()) {
                return ips;
            }
            // With nothing to fall back on, the error is rethrown as the declared
            // UnknownHostException, keeping the original as its cause.
            UnknownHostException unknownHostException = new UnknownHostException(e.getMessage());
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }

    @Override
    public void onPushNewConnection(Connection connection) {
        // Takes the target address and the IP actually connected to from the connection's route.
        Address address = connection.route().address();
        InetAddress inetAddress = connection.route().socketAddress().getAddress();
        if (cache.findEntry(UrlKeys.toKey(address.url())) != null) { // the fork's isCloudBurstingAddress() flag, set above on this same test
            CloudBurstingValue temp = cache.findEntry(UrlKeys.toKey(address.url()));
            if (temp != null) {
                Iterable<InetAddress> ips = temp.getIps();
                // Collects the entry's primary IPs as host-address strings for the membership test
                // below.
                List<String> urls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ips, 10));

                for (InetAddress stringHostIp: ips) {
                    urls.add(stringHostIp.getHostAddress());
                }


                // The connection path always comes from the key of the matched entry, not from the
                // address itself.
                // address.setConnectionPath(temp.getKey().getPath()): fork-only okhttp3.Address member, not in the served OkHttp.
                // PATH when the connected IP is one of the entry's primary IPs, otherwise BASE.
                if (urls.contains(inetAddress.getHostAddress())) {
                    // address.setIPFlag(IPFlag.PATH): fork-only okhttp3.Address member, not in the served OkHttp.
                } else {
                    // address.setIPFlag(IPFlag.BASE): fork-only okhttp3.Address member, not in the served OkHttp.
                }
            }

        }
    }
    @Override
    public boolean isSubAddress(Address currentBaseAddress, Address newBaseAddress) {
        boolean z = false;
        // Either address being null leaves the result false.
        if (!(currentBaseAddress == null || newBaseAddress == null)) {
            // The argument order matters: the new base key must be a sub-key of the current one.
            // z = UrlKeys.toKey(newBaseAddress.pathUrl()).isSubKeyOf(...currentBaseAddress.pathUrl()): pathUrl() is fork-only; z stays false.
        }

        return z;
    }

    /**
     * Gathers all four IP lists of the entry findEntry picks, in a fixed order: primary, backup,
     * domain, then domain backup. Returns a new empty list, not null, when no entry matches.
     */
    public static List getCachedIps(final HttpUrl url) {
        CloudBurstingKey key = UrlKeys.toKey((url));
        List<InetAddress> list = new ArrayList<>();
        CloudBurstingValue cloudBurstingValue = CloudBurstingManager.cache.findEntry(key);
        if (cloudBurstingValue != null) {
            list.addAll(cloudBurstingValue.getIps());
            list.addAll(cloudBurstingValue.getBackupIps());
            list.addAll(cloudBurstingValue.getDomainIps());
            list.addAll(cloudBurstingValue.getDomainBackUpIps());
        }
        return list;
    }
}
