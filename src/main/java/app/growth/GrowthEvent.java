/*
 * Enumerates growth tracking events, each paired with a code string and a key name.
 */
package app.growth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GrowthEvent {
    /**
     * 活跃
     */
    ACTIVE("1", "_growth_activate_info"),

    /**
     * 注册
     */
    ACTIVEREGISTER("2", "_growth_register_info"),

    /**
     * 次日留存
     */
    RETENTION1D("3", "_growth_retention1d_info"),

    /**
     * 2日留存
     */
    RETENTION2D("4", "_growth_retention2d_info"),

    /**
     * 3日留存
     */
    RETENTION3D("5", "_growth_retention3d_info"),

    /**
     * 4日留存
     */
    RETENTION4D("6", "_growth_retention4d_info"),

    /**
     * 5日留存
     */
    RETENTION5D("7", "_growth_retention5d_info"),

    /**
     * 6日留存
     */
    RETENTION6D("8", "_growth_retention6d_info"),

    /**
     * 7日留存
     */
    RETENTION7D("9", "_growth_retention7d_info"),

    /**
     * 创建旅程
     */
    CREATEJOURNEY("10", "_growth_createjourney_info");

    /**
     * Built once from values(), so getEntries returns the same list on every call without copying
     * the array.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    /**
     * Codes run from "1" to "10" in declaration order, so each code is the ordinal plus one; for
     * example, ACTIVE has ordinal 0 and code "1".
     */
    private final String code;
    /**
     * Every key name starts with _growth_ and ends with _info.
     */
    private final String infoKey;

    GrowthEvent(String code, String infoKey) {
        this.code = code;
        this.infoKey = infoKey;
    }

    public final String getCode() {
        return code;
    }

    public final String getInfoKey() {
        return infoKey;
    }

    public static final class Companion {
    }

    public static EnumEntries<GrowthEvent> getEntries() {
        return ENTRIES;
    }
}
