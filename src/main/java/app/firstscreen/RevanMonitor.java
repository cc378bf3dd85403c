/*
 * Hands out one shared RevanStartupLinkRecordInfo per key m while the remote switch
 * andr_revan_monitor_enable is on, and null while it is off, so callers must handle null. Records
 * sit in a two-level concurrent map, and the outer key used here is "defaultSessionId".
 * putIfAbsent at both levels lets racing callers settle on one map and one record.
 */
package app.firstscreen;

import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

import config.RemoteConfigStore;

public final class RevanMonitor {

    public static final ConcurrentHashMap<String, ConcurrentHashMap<String, RevanStartupLinkRecordInfo>> sessions = new ConcurrentHashMap<String, ConcurrentHashMap<String, RevanStartupLinkRecordInfo>>();

    public static RevanStartupLinkRecordInfo getSession(String m) {

        RemoteConfigStore remoteConfigStoreInstance = RemoteConfigStore.instance;
        Boolean defaultValue = Boolean.FALSE;
        Type forToken = new BooleanTokenOne().getType();

        Boolean isRevanMonitorEnable =  remoteConfigStoreInstance.getValue(defaultValue, "andr_revan_monitor_enable", forToken);

        if (!isRevanMonitorEnable) {
            return null;
        }

        ConcurrentHashMap<String, ConcurrentHashMap<String, RevanStartupLinkRecordInfo>> sessions = RevanMonitor.sessions;
        ConcurrentHashMap<String, RevanStartupLinkRecordInfo> map = sessions.get("defaultSessionId");

        // 创建性能埋点
        RevanStartupLinkRecordInfo record = map != null ? map.get(m) : null;
        if (record == null) {
            record = new RevanStartupLinkRecordInfo(m);
            RevanStartupLinkRecordInfo startupLinkRecordInfo = record;

            if (map == null) {
                ConcurrentHashMap<String, RevanStartupLinkRecordInfo> temp = new ConcurrentHashMap<String, RevanStartupLinkRecordInfo>();
                map = temp;
                // If another thread stored a map first, that map is adopted so both threads add to
                // the same one.
                ConcurrentHashMap<String, RevanStartupLinkRecordInfo> prior = sessions.putIfAbsent("defaultSessionId", map);
                if (prior != null) {
                    map = prior;
                }
            }

            // When another thread stored a record for m first, the new one is dropped and the
            // stored one returned.
            RevanStartupLinkRecordInfo existing = map.putIfAbsent(m, startupLinkRecordInfo);
            if (existing != null) {
                record = existing;
            }
        }
        return record;
    }
}
