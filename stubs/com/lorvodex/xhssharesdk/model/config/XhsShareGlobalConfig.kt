// Stands in for the xhs share SDK's global settings (the xhssharesdk library, not served): the values the
// app hands to registerApp, kept as set.
package com.lorvodex.xhssharesdk.model.config

class XhsShareGlobalConfig {
    var enableLog: Boolean = false
        private set
    var clearCacheWhenShareComplete: Boolean = true
        private set
    var fileProviderAuthority: String? = null
        private set

    fun setEnableLog(enable: Boolean): XhsShareGlobalConfig = apply { enableLog = enable }

    fun setClearCacheWhenShareComplete(clear: Boolean): XhsShareGlobalConfig =
        apply { clearCacheWhenShareComplete = clear }

    fun setFileProviderAuthority(authority: String?): XhsShareGlobalConfig =
        apply { fileProviderAuthority = authority }
}
