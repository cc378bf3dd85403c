/*
 * Holds two parts of a change: a list of keys to delete and a map of keys to new values. Both
 * start empty, and the map keeps insertion order.
 */
package config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class ConfigDiff {
    private List<String> delete = CollectionsKt.emptyList();
    private Map<String, Object> modify = new LinkedHashMap();

    public final List<String> getDelete() {
        return this.delete;
    }

    public final Map<String, Object> getModify() {
        return this.modify;
    }

    public final void setDelete(List<String> list) {
        this.delete = list;
    }

    public final void setModify(Map<String, Object> map) {
        this.modify = map;
    }
}
