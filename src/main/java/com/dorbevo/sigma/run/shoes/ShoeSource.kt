package com.dorbevo.sigma.run.shoes

/**
 * 跑鞋编辑入口来源标识
 */
enum class ShoeSource(val value: String) {

    /** 无来源 / 兜底 */
    UNKNOWN("unknown"),

    /** 跑鞋档案为空 */
    PROFILE_EMPTY("profile_empty"),

    /** 跑鞋列表 */
    PROFILE_LIST("profile_list"),

    /** 跑前入口 */
    PRERUN("prerun"),

    /** 跑后入口 */
    POSTRUN("postrun"),

    /** 笔记详情页 */
    NOTE_DETAIL("note_detail");

    companion object {
        fun fromValue(value: String?): ShoeSource {
            // Matching is exact and case-sensitive. Any value with no match falls back to UNKNOWN
            // instead of throwing; a null value gives UNKNOWN too.
            return entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
