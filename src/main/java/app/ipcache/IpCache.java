/*
 * Keeps cloud-bursting entries in a concurrent map and, for a lookup key, picks the matching entry
 * that sorts first.
 */
package app.ipcache;

import app.elnovio.CloudBurstingKey;
import app.elnovio.CloudBurstingValue;
import app.elnovio.HostIPEntity;

import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;

public final class IpCache {
    public final ConcurrentHashMap<CloudBurstingKey, CloudBurstingValue> entries = new ConcurrentHashMap<>();
    public final long lastClearTime = -1;
    public final ConcurrentHashMap<String, HostIPEntity> hostEntries = new ConcurrentHashMap<>();


    /**
     * Scans every entry, keeps values whose key the lookup key is a sub-key of, and returns the
     * head of a PriorityQueue, the least value by CloudBurstingValue's natural ordering, or null
     * when none match. Each call costs time linear in the number of entries.
     */
    public final CloudBurstingValue findEntry(CloudBurstingKey key) {
        PriorityQueue<CloudBurstingValue> entries = new PriorityQueue<>();
        for (Map.Entry<CloudBurstingKey, CloudBurstingValue> entry : this.entries.entrySet()) {
            CloudBurstingKey entryKey = entry.getKey();
            CloudBurstingValue entryValue = entry.getValue();
            if (entryValue != null && key.isSubKeyOf(entryKey)) {
                entries.add(entryValue);
            }
        }
        return entries.peek();
    }
}
