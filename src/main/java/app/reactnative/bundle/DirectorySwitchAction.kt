/*
 * Renames a bundle's directory to a new trash name from TrashFileNamer and reports the outcome as
 * a ReactBundleDirectorySwitchResult.
 */
package app.reactnative.bundle

import java.io.File

class DirectorySwitchAction(val bundleName: String) : Function0<ReactBundleDirectorySwitchResult> {
    // Moves the current bundle directory aside so a new one can take its place
    override fun invoke(): ReactBundleDirectorySwitchResult {
        val file = File(BundleManager.getBundleDir(bundleName))
        // A directory that does not exist counts as success, with nothing moved aside.
        return if (!file.exists()) {
            ReactBundleDirectorySwitchResult(null, true)
        } else {
            val obsoleteDirectory = TrashFileNamer.newTrashFile(file)
            if (file.renameTo(obsoleteDirectory)) {
                ReactBundleDirectorySwitchResult(obsoleteDirectory, true)
            } else {
                // A failed rename leaves the directory in place and reports failure.
                ReactBundleDirectorySwitchResult(null, false)
            }
        }
    }
}
