package com.ixrara.slytherin.data;

import wt.ImageSource;

/**
 * Wraps three named key-value stores: constants, the novice guide flag and permission records.
 */
public final class KVConfig {
    public static final KVConfig INSTANCE = new KVConfig();
    private static final String NAME_CONSTANTS = "stytherin_constants";
    private static final String NAME_GUIDE = "guide";
    private static final String NAME_PERMISSION = "stytherin_permission";
    public static final String KEY_CONSTANTS_IS_SELECT_OVERSEAS = "constants_is_select_overseas";
    private static final String KEY_IS_NOVICE_GUIDE_ALREADY_SHOW = "is_novice_guide_already_show";

    private KVConfig() {
    }

    private final ImageSource getConstantsKV() {
        return ImageSource.open(NAME_CONSTANTS);
    }

    private final ImageSource getNoviceGuideKV() {
        return ImageSource.open(NAME_GUIDE);
    }

    private final ImageSource getPermissionKV() {
        return ImageSource.open(NAME_PERMISSION);
    }

    /**
     * The flag is kept per type code by appending typeCode to the key prefix, so each code has its
     * own choice; a code never saved reads as false.
     */
    public final boolean isSelectOversea(String typeCode) {
        ImageSource kv = getConstantsKV();
        return kv.getBoolean(KEY_CONSTANTS_IS_SELECT_OVERSEAS + typeCode, false);
    }

    public final void saveSearchScope(String typeCode, boolean isOverseas) {
        ImageSource kv = getConstantsKV();
        kv.putBoolean(KEY_CONSTANTS_IS_SELECT_OVERSEAS + typeCode, isOverseas);
    }

    public final boolean hasAlreadyShowNoviceGuide() {
        ImageSource kv = getNoviceGuideKV();
        return kv.getBoolean(KEY_IS_NOVICE_GUIDE_ALREADY_SHOW, false);
    }

    public final void saveNoviceGuideShow() {
        ImageSource kv = getNoviceGuideKV();
        kv.putBoolean(KEY_IS_NOVICE_GUIDE_ALREADY_SHOW, true);
    }

    /**
     * The date string itself is the key, and the value read back is the timestamp written by
     * savePermissionDate.
     */
    public final long getPermissionDialog(String today) {
        ImageSource kv = getPermissionKV();
        return kv.getLong(today);
    }

    public final void savePermissionDate(String today) {
        ImageSource kv = getPermissionKV();
        kv.putLong(today, System.currentTimeMillis());
    }

    public final void savePermissionState(String key, int state) {
        ImageSource kv = getPermissionKV();
        kv.putInt(key, state);
    }

    public final int getPermissionState(String key) {
        ImageSource kv = getPermissionKV();
        // -1 means no state was saved for this key, so saved states should not use -1.
        int result = kv.getInt(key, -1);
        return result;
    }
}
