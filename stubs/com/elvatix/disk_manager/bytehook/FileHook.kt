// Stand-in for the disk manager's native file-open hook (com.elvatix.disk_manager.bytehook, the
// app's own JNI binding over bytehook), whose native library can't load here: it keeps the storage
// paths it is given and installs no hook, so file opens go unrecorded.
package com.elvatix.disk_manager.bytehook

import com.elvatix.disk_manager.usage_rate.XhsDiskCommonInfo

object FileHook {
    @Volatile
    var commonInfo: XhsDiskCommonInfo? = null
        private set

    @JvmStatic
    fun setXhsDiskCommonInfo(info: XhsDiskCommonInfo) {
        commonInfo = info
    }

    @JvmStatic
    fun hookOpen() {}
}
