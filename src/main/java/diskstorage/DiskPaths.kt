package diskstorage

import com.lorvodex.utils.XYUtilsCenter

/**
 * The app's disk roots: rootDir is the internal files folder's path.
 */
object DiskPaths {
    @JvmStatic
    val rootDir: String
        get() = XYUtilsCenter.getApplication().filesDir.absolutePath
}
