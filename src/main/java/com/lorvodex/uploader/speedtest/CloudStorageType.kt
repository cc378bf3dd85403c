package com.lorvodex.uploader.speedtest

/**
 * The storage behind a ROS token, as the token's storage_type number. A number with no entry
 * gives null.
 */
enum class CloudStorageType(val type: Int) {
    TX(0),
    ALI(1);

    companion object {
        @JvmStatic
        fun match(type: Int): CloudStorageType? = values().firstOrNull { it.type == type }
    }
}
