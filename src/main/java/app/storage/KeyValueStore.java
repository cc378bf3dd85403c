/*
 * Wraps one named key-value store, backed either by Android SharedPreferences or by MMKV, behind
 * one set of typed getters and setters. init must run first: it initializes MMKV and records the
 * application context and the backend choice, which later constructors read. getInstance
 * normalizes the id and key and builds a new store on each call. Each accessor checks prefs first
 * and otherwise uses the MMKV handle, reopening it with the saved id and key when it is null.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.SetsKt;

public final class KeyValueStore {
    /**
     * Serializes the check and import of the kv_mig flag across all stores in the process.
     */
    public static final Object migrationLock = new Object();
    /**
     * Written only by init and read by each constructor, so it fixes the backend of stores built
     * afterwards.
     */
    public static volatile boolean useSystemPrefs = false;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Constant true, so getInstance always takes its unsynchronized branch.
     */
    public static final boolean singleThreaded = true;
    /**
     * Constant true, so the constructor never imports SharedPreferences data and getAllKeys hides
     * the kv_mig key.
     */
    public static final boolean skipMigration = true;
    public static Context appContext;

    static {
        new ConcurrentHashMap<>();
    }

    /**
     * Needs init to have stored appContext, and opens the same id as DefaultStore.openDefault: the
     * package name plus "_preferences".
     */
    public static KeyValueStore getDefault() {
        return getInstance(appContext.getPackageName() + "_preferences", "");
    }

    public static KeyValueStore create(String id) {
        return getInstance(id, "");
    }

    /**
     * prefs is set only on the SharedPreferences path; the other three fields are set only on the
     * MMKV path, where storeId and storeKey let accessors reopen mmkv if it is null.
     */
    public SharedPreferences prefs;
    public MMKV mmkv;
    public String storeId;
    public String storeKey;

    /**
     * The backend is fixed here. A non-null prefs routes every accessor to SharedPreferences;
     * otherwise MMKV is used.
     */
    public KeyValueStore(String id, String key) {
        // On this path storeId, storeKey and mmkv stay null, so every accessor takes its prefs
        // branch.
        if (useSystemPrefs) {
            prefs = appContext.getSharedPreferences(id, Context.MODE_PRIVATE);
        } else {
            storeId = id;
            storeKey = key;
            mmkv = MMKV.mmkvWithID(id, 2, key);

            if (!skipMigration) {
                synchronized (migrationLock) {
                    // The kv_mig flag inside the MMKV store records that the import has run, so
                    // each id is imported at most once.
                    if (mmkv != null && !mmkv.getBoolean("kv_mig", false)) {
                        mmkv.importFromSharedPreferences(appContext.getSharedPreferences(id, Context.MODE_PRIVATE));
                        mmkv.putBoolean("kv_mig", true);
                    }
                }
            }
        }
    }

    /** The store under id with no key: getInstance(id, ""). */
    public static KeyValueStore getInstance(String id) {
        return getInstance(id, "");
    }

    public static KeyValueStore getInstance(String id, String key) {
        if (singleThreaded) {
            // TextUtils.isEmpty is true for null as well, so a null id or key becomes the empty
            // string; no instance is cached, so each call returns a new KeyValueStore.
            String safeId  = TextUtils.isEmpty(id)  ? "" : id;
            String safeKey = TextUtils.isEmpty(key) ? "" : key;
            return new KeyValueStore(safeId, safeKey);
        } else {
            synchronized (KeyValueStore.class) {
                String safeId  = TextUtils.isEmpty(id)  ? "" : id;
                String safeKey = TextUtils.isEmpty(key) ? "" : key;
                return new KeyValueStore(safeId, safeKey);
            }
        }
    }

    /**
     * Only the first successful call has effect. If MMKV.initialize throws, nothing is set and a
     * later call retries. fallbackMode from later calls is ignored.
     */
    public static void init(Context context, boolean fallbackMode) {
        synchronized (KeyValueStore.class) {
            if (!initialized.get()) {
                try {
                    MMKV.initialize(context);
                } catch (Exception e) {
                    initialized.set(false);
                    return;
                }

                // Set only after MMKV.initialize succeeds; getDefault, the SharedPreferences path
                // and the migration path all need it, so init must succeed before any of them
                // runs.
                appContext = context.getApplicationContext();
                useSystemPrefs = fallbackMode;
                initialized.set(true);
            }
        }
    }

    public String[] getAllKeys() {
        if (prefs != null) {
            // Copies the key set into an array, so an empty store gives a zero-length array.
            return prefs.getAll().keySet().toArray(new String[0]);
        }
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        }
        if (skipMigration) {
            // Copies into an ArrayList because the list from Arrays.asList cannot shrink; removing
            // kv_mig keeps the flag out of callers' key lists, so keys [a, kv_mig] give [a].
            ArrayList<String> list = new ArrayList<>(Arrays.asList(mmkv.allKeys()));
            list.remove("kv_mig");
            return list.toArray(new String[0]);
        }
        return mmkv.allKeys();
    }

    public void clearAll() {
        if (prefs != null) {
            // commit writes synchronously before returning; its boolean result is dropped here, as
            // in every put and remove below.
            prefs.edit().clear().commit();
            return;
        }
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        }
        mmkv.clear();
    }

    public boolean contains(String key) {
        if (prefs != null) return prefs.contains(key);
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        return mmkv.containsKey(key);
    }

    public boolean getBoolean(String k, boolean def) {
        if (prefs != null) return prefs.getBoolean(k, def);
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        return mmkv.getBoolean(k, def);
    }

    public float getFloat(String key) {
        // A missing key reads as 0f; there is no caller-supplied default.
        if (prefs != null) return prefs.getFloat(key, 0f);
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        return mmkv.getFloat(key, 0f);
    }

    public int getInt(String k, int def) {
        if (prefs != null) return prefs.getInt(k, def);
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        return mmkv.getInt(k, def);
    }

    public long getLong(String k, long def) {
        if (prefs != null) return prefs.getLong(k, def);
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        return mmkv.getLong(k, def);
    }

    public String getString(String k, String def) {
        if (prefs != null) return prefs.getString(k, def);
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        return mmkv.getString(k, def);
    }

    public Set<String> getStringSet(String key) {
        // A missing key yields this empty set.
        Set<String> defValue = SetsKt.emptySet();
        if (prefs != null) return prefs.getStringSet(key, defValue);
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        return mmkv.getStringSet(key, defValue);
    }

    public void putBoolean2(String k, boolean v) {
        if (prefs != null) { prefs.edit().putBoolean(k, v).commit(); return; }
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        mmkv.putBoolean(k, v);
    }

    public void putFloat2(String k, float v) {
        if (prefs != null) { prefs.edit().putFloat(k, v).commit(); return; }
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        mmkv.putFloat(k, v);
    }

    public void putInt2(String k, int v) {
        if (prefs != null) { prefs.edit().putInt(k, v).commit(); return; }
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        mmkv.putInt(k, v);
    }

    public void putLong2(String k, long v) {
        if (prefs != null) { prefs.edit().putLong(k, v).commit(); return; }
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        mmkv.putLong(k, v);
    }

    public void putString2(String k, String v) {
        if (prefs != null) { prefs.edit().putString(k, v).commit(); return; }
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        mmkv.putString(k, v);
    }

    public void putStringSet2(String k, Set<String> v) {
        if (prefs != null) { prefs.edit().putStringSet(k, v).commit(); return; }
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        mmkv.putStringSet(k, v);
    }

    public void remove4(String key) {
        if (prefs != null) { prefs.edit().remove(key).commit(); return; }
        if (mmkv == null) mmkv = MMKV.mmkvWithID(storeId, 2, storeKey);
        mmkv.remove(key);
    }

    // The plain names that most callers use.
    public void putBoolean(String k, boolean v) { putBoolean2(k, v); }
    public void putFloat(String k, float v) { putFloat2(k, v); }
    public void putInt(String k, int v) { putInt2(k, v); }
    public void putLong(String k, long v) { putLong2(k, v); }
    public void putString(String k, String v) { putString2(k, v); }
    public void putStringSet(String k, Set<String> v) { putStringSet2(k, v); }
    public void remove(String key) { remove4(key); }
}
