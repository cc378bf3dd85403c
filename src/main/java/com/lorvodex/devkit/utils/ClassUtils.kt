package com.lorvodex.devkit.utils

import android.content.Context
import dalvik.system.DexFile

/**
 * Lists the classes of a package that the app's dex files (and the given plugin apks) hold.
 */
object ClassUtils {

    /** Names of the classes in [packageName] (and its sub-packages) found in the app's apks and [pluginPaths]. */
    @JvmStatic
    fun getFileNameByPackageName(context: Context, packageName: String, pluginPaths: List<String>): HashSet<String> {
        val classNames = HashSet<String>()
        val paths = ArrayList<String>()
        context.applicationInfo.sourceDir?.let { paths.add(it) }
        context.applicationInfo.splitSourceDirs?.let { paths.addAll(it) }
        paths.addAll(pluginPaths)
        for (path in paths) {
            var dexFile: DexFile? = null
            try {
                @Suppress("DEPRECATION")
                dexFile = DexFile(path)
                val entries = dexFile.entries()
                while (entries.hasMoreElements()) {
                    val className = entries.nextElement()
                    if (className.startsWith("$packageName.")) {
                        classNames.add(className)
                    }
                }
            } catch (e: Exception) {
                // An apk that can't be read adds no classes.
            } finally {
                try {
                    dexFile?.close()
                } catch (ignored: Exception) {
                }
            }
        }
        return classNames
    }
}
