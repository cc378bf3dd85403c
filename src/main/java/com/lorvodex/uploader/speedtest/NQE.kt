package com.lorvodex.uploader.speedtest

/** Network quality toward a storage cloud, reported by its desc. */
enum class NQE(val desc: String?) {
    UNKNOWN("unknown"),
    POOR("poor"),
    MODERATE("moderate"),
    GOOD("good"),
    EXCELLENT("excellent"),
}
