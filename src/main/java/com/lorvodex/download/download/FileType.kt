package com.lorvodex.download.download

/**
 * Where a file is stored: [isExternal] types resolve under the external storage directories
 * (StoragePaths.getPathByType), the others under the app's internal files directory. [filePath] is
 * the sub-directory below that root; empty means the root itself.
 */
enum class FileType(val filePath: String, val isExternal: Boolean) {
    /** /sdcard/Android/data/packageName/files/ */
    EXTERNAL_FILE_PRIVATE("", true),

    /** /sdcard/Android/data/packageName/cache/ */
    EXTERNAL_CACHE_PRIVATE("", true),

    /** the app's own folder on external storage (StoragePaths.appDirPath) */
    EXTERNAL_XHS_DIR("", true),
}
