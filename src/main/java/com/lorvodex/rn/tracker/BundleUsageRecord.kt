package com.lorvodex.rn.tracker

/**
 * What one page learnt about the internal bundle it loaded: type, version, load result ("0" ok,
 * "1" failed), error, whether it is a 7z bundle and whether it is built in. Kept per bundle type
 * in [records] until it is reported.
 */
class BundleUsageRecord {
    var bundleType: String = ""
    var bundleVersion: String = ""
    var loadResult: String = ""
    var errorMessage: String = ""
    var is7z: String = ""
    var builtIn: String = ""

    companion object {
        @JvmField
        val records: MutableMap<String, BundleUsageRecord> = java.util.concurrent.ConcurrentHashMap()
    }
}
