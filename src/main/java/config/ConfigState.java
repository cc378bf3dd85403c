/*
 * Mutable holder for a string-to-string map, a delete list, a hash string and a batch-update flag
 * that starts false. Getters return the stored objects themselves and setters replace the
 * reference, so a caller's edits to a returned map or list show up here directly.
 */
package config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class ConfigState {
    private boolean isBatchUpdate;
    /**
     * Unordered, unlike the modify map in ConfigDiff.
     */
    private Map<String, String> configs = new HashMap();
    private List<String> delete = CollectionsKt.emptyList();
    private String hash = "";

    public final Map<String, String> getConfigs() {
        return this.configs;
    }

    public final List<String> getDelete() {
        return this.delete;
    }

    public final String getHash() {
        return this.hash;
    }

    public final boolean isBatchUpdate() {
        return this.isBatchUpdate;
    }

    public final void setBatchUpdate(boolean isBatchUpdate) {
        this.isBatchUpdate = isBatchUpdate;
    }

    public final void setConfigs(Map<String, String> map) {
        this.configs = map;
    }

    public final void setDelete(List<String> list) {
        this.delete = list;
    }

    public final void setHash(String str) {
        this.hash = str;
    }
}
