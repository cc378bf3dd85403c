/*
 * Merges the handler maps of each bridge into two shared lookups, one for async handlers that take
 * a ResultListener2 and one for sync handlers that return a NativeResult. Every name passes
 * validateName first, so the first bridge to register a name keeps it across both maps and later
 * claims are logged and dropped.
 */
package app.bridge4;

import app.log.AppLog;

import kotlin.Unit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.horizon.result.BridgeBase;
import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;

public final class BridgeRegistry {
    public final Map<String, Function2<HashMap<String, Object>, ResultListener2, Unit>> asyncHandlers = new HashMap<>();
    public final Map<String, Function1<HashMap<String, Object>, NativeResult>> syncHandlers = new HashMap<>();

    /**
     * Returns false for an empty name or one already present in either map; a null name would
     * throw on length().
     */
    public final boolean validateName(String name, BridgeBase bridgeBase) {
        if (name.length() == 0) {
            AppLog.logDebug("XYHorizonDispatcher", "Bridge名字不合法 ".concat(name));
            return false;
        } else if (this.asyncHandlers.containsKey(name) || this.syncHandlers.containsKey(name)) {
            AppLog.logDebug("XYHorizonDispatcher", "Bridge 重复定义!!!!!! name = " + name + ", class = " + bridgeBase.getClass().getCanonicalName());
            return false;
        } else {
            return true;
        }
    }

    public final void registerBridge(BridgeBase bridgeBase) {
        Map asyncMap = bridgeBase.getAsyncHandlers();
        // Iterates a LinkedHashMap copy of the bridge's map in that map's iteration order. Async
        // entries go in before sync ones, so a name a bridge lists in both maps ends up async
        // only.
        Iterator it = new LinkedHashMap(asyncMap).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (validateName((String) entry.getKey(), bridgeBase)) {
                ((Map) this.asyncHandlers).put(entry.getKey(), entry.getValue());
            }
        }
        Map syncMap = bridgeBase.getHandlers();
        Iterator it2 = new LinkedHashMap(syncMap).entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it2.next();
            if (validateName((String) entry2.getKey(), bridgeBase)) {
                ((Map) this.syncHandlers).put(entry2.getKey(), entry2.getValue());
            }
        }
    }
}
