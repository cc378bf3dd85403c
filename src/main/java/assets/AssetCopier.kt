package assets

import android.content.res.AssetManager
import java.io.File

/** Copies files and folders out of the app's assets. */
object AssetCopier {

    /** Copies the asset file at [assetPath] to [dest], replacing what is there. */
    @JvmStatic
    fun copyFile(assets: AssetManager, assetPath: String, dest: File) {
        dest.parentFile?.mkdirs()
        assets.open(assetPath).use { input ->
            dest.outputStream().use { output -> input.copyTo(output) }
        }
    }

    /** Copies the asset folder at [assetPath] with everything below it into [destDir]. */
    @JvmStatic
    fun copyDir(assets: AssetManager, assetPath: String, destDir: File) {
        destDir.mkdirs()
        for (name in assets.list(assetPath).orEmpty()) {
            val childPath = if (assetPath.isEmpty()) name else "$assetPath/$name"
            // AssetManager lists nothing under a file, so an empty listing is copied as a file.
            if (assets.list(childPath).isNullOrEmpty()) {
                copyFile(assets, childPath, File(destDir, name))
            } else {
                copyDir(assets, childPath, File(destDir, name))
            }
        }
    }
}
