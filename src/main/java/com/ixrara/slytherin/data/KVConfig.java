/*
 * Singleton store for small app flags, split across three named KeyValueStore files: the overseas
 * search choice per type, whether the novice guide was shown, and permission timestamps and
 * states. Every accessor opens its store with KeyValueStore.create on each call, and nothing is
 * cached in this object.
 */
package com.ixrara.slytherin.data;

import app.storage.KeyValueStore;

public final class KVConfig {
    public static final KVConfig INSTANCE = new KVConfig();
    private static final String NAME_CONSTANTS = "stytherin_constants";
    private static final String NAME_GUIDE = "guide";
    private static final String NAME_PERMISSION = "stytherin_permission";
    public static final String KEY_CONSTANTS_IS_SELECT_OVERSEAS = "constants_is_select_overseas";
    private static final String KEY_IS_NOVICE_GUIDE_ALREADY_SHOW = "is_novice_guide_already_show";

    private KVConfig() {
    }

    private final KeyValueStore getConstantsKV() {
        return KeyValueStore.create(NAME_CONSTANTS);
    }

    private final KeyValueStore getNoviceGuideKV() {
        return KeyValueStore.create(NAME_GUIDE);
    }

    private final KeyValueStore getPermissionKV() {
        return KeyValueStore.create(NAME_PERMISSION);
    }

    public final boolean isSelectOversea(String typeCode) {
        KeyValueStore kv = getConstantsKV();
        // The key is the prefix with typeCode appended, so typeCode "A" reads
        // "constants_is_select_overseasA"; types never saved read false.
        return kv.getBoolean(KEY_CONSTANTS_IS_SELECT_OVERSEAS + typeCode, false);
    }

    public final void saveSearchScope(String typeCode, boolean isOverseas) {
        KeyValueStore kv = getConstantsKV();
        kv.putBoolean(KEY_CONSTANTS_IS_SELECT_OVERSEAS + typeCode, isOverseas);
    }

    public final boolean hasAlreadyShowNoviceGuide() {
        KeyValueStore kv = getNoviceGuideKV();
        return kv.getBoolean(KEY_IS_NOVICE_GUIDE_ALREADY_SHOW, false);
    }

    public final void saveNoviceGuideShow() {
        KeyValueStore kv = getNoviceGuideKV();
        kv.putBoolean(KEY_IS_NOVICE_GUIDE_ALREADY_SHOW, true);
    }

    public final long getPermissionDialog(String today) {
        KeyValueStore kv = getPermissionKV();
        // today is used directly as the key; the result is the millis stored by savePermissionDate
        // for that key, or 0 when none is stored.
        return kv.getLong(today, 0L);
    }

    public final void savePermissionDate(String today) {
        KeyValueStore kv = getPermissionKV();
        kv.putLong(today, System.currentTimeMillis());
    }

    public final void savePermissionState(String key, int state) {
        KeyValueStore kv = getPermissionKV();
        kv.putInt(key, state);
    }

    public final int getPermissionState(String key) {
        KeyValueStore kv = getPermissionKV();
        // -1 marks a key with no saved state.
        int result = kv.getInt(key, -1);
        return result;
    }
}
