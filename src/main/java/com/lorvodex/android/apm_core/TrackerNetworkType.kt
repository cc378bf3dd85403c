package com.lorvodex.android.apm_core

/** The network an APM event was sent over: none (or unknown), mobile data or Wi-Fi. */
enum class TrackerNetworkType {
    OFFLINE,
    MOBILE,
    WIFI,
}
