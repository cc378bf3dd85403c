package diskcache

import android.os.FileObserver
import java.io.File

/**
 * Watches one directory of a disk cache and hands its events on with the entry's full path
 * (absolute, normalized) and its name in the directory: an opened or moved-in file is touched
 * (kept as recently used), opening and closing are reported for the open-file bookkeeping, and a
 * new entry is reported through onCreate.
 */
open class BaseFileObserver(val dirPath: String, mask: Int) : FileObserver(dirPath, mask) {

    override fun onEvent(event: Int, path: String?) {
        if (path == null) return
        val fullPath = File(dirPath, path).absoluteFile.normalize().path
        when (event and ALL_EVENTS) {
            OPEN -> {
                onFileOpened(fullPath, path)
                touchFile(fullPath)
            }
            CLOSE_WRITE, CLOSE_NOWRITE -> onFileClosed(fullPath, path)
            MOVED_TO -> touchFile(fullPath)
            CREATE -> onCreate(fullPath, path)
        }
    }

    /** A file in the directory was opened or moved in. */
    open fun touchFile(path: String) {}

    open fun onFileOpened(path: String, fileName: String) {}

    open fun onFileClosed(path: String, fileName: String) {}

    /** A file or directory was created in the directory. */
    open fun onCreate(path: String, event: String?) {}
}
