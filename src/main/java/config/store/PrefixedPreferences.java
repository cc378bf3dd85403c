/*
 * Stores preference strings in an inherited key-value store under keys carrying a "Bt_" prefix, so
 * callers use bare keys while the store holds prefixed ones. Reads, and the editor's writes and
 * removals, all pass the caller's key through Keys.prefixKey before touching the store. getAll
 * works the other way: it collects stored keys that start with "Bt_", strips the prefix and reads
 * each value back through getString. When the store is null, reads return defaults and writes do
 * nothing.
 */
package config.store;

import app.config5.ConfigEnvironment;
import app.config5.HostConfig;
import app.config5.PreferenceStore;
import app.format2.TextUtils2;
import app.storage.KeyValueStore;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PrefixedPreferences extends SharedPrefsConfigStore {

    static {
        new Keys();
    }

    public static final class Keys {
        public static String prefixKey(String key) {
            return TextUtils2.concat("Bt_", key);
        }
    }

    public PrefixedPreferences(ConfigEnvironment prefix, HostConfig name) {
        super(prefix, name
        );
    }

    @Override
    public PreferenceStore.Editor edit() {
        // The editor is handed the same store that getString reads from.
        return new PrefixedEditor(mmkvStore);
    }

    public static final class PrefixedEditor extends SharedPrefsConfigStore.Editor {
        public final KeyValueStore store;

        public PrefixedEditor(KeyValueStore kvStore) {
            super(kvStore);
            this.store = kvStore;
        }

        @Override
        public PreferenceStore.Editor putString(String key, String value) {
            // The field is copied once so the null check and the write use the same reference; a
            // null store makes this a no-op that still returns the editor for chaining.
            KeyValueStore kv = store;
            if (kv != null) {
                kv.putString2(Keys.prefixKey(key), value);
            }
            return this;
        }

        @Override
        public PreferenceStore.Editor remove(String key) {
            KeyValueStore kv = store;
            if (kv != null) {
                kv.remove4(Keys.prefixKey(key));
            }
            return this;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        KeyValueStore kv = mmkvStore;
        return kv != null ? kv.getString(Keys.prefixKey(key), defaultValue) : defaultValue;
    }

    @Override
    public Map<String, String> getAll() {
        // MOC: 遍历所有键值对，将键和值都转换为字符串，并过滤掉非 'Bt_...' 键
        Map<String, String> out = new LinkedHashMap<>();
        KeyValueStore kv = mmkvStore;
        if (kv == null) {
            return out;
        }
        String[] keys = kv.getAllKeys();
        if (keys == null) {
            return out;
        }

        // MOC: 过滤出以 'Bt_' 开头的键
        List<String> filteredKeys = new ArrayList<>();
        for (String key : keys) {
            // The match is case-sensitive because ignoreCase is false, so a key such as "bt_x" is
            // left out.
            if (StringsKt.startsWith(key, "Bt_", false)) {
                filteredKeys.add(key);
            }
        }

        // MOC: 遍历过滤后的键，获取值并存入 Map
        for (String fullKey : filteredKeys) {
            if (fullKey != null && fullKey.length() > 0) {
                // getString adds the prefix back, so a stored "Bt_theme" comes out under the key
                // "theme", and its value is read from "Bt_theme".
                String storeKey = fullKey;
                if (StringsKt.startsWith(fullKey, "Bt_", false)) {
                    // 移除前缀 3 个字符 ('Bt_')
                    storeKey = fullKey.substring(3);
                }
                // 使用键和空字符串作为默认值获取值
                String value = getString(storeKey, "");
                if (value == null) {
                    value = "";
                }
                out.put(storeKey, value);
            }
        }
        return out;
    }
}
