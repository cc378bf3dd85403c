package com.lorvodex.library.videoedit.callback

/**
 * Answers REGlobalConfig's experiment lookups: the value of a device experiment key or of an A/B
 * experiment key, null or empty when the app has none.
 */
interface IXavExperimentInfoListener {
    fun getConfigValue(key: String): String?

    fun getABConfigValue(key: String): String?
}
