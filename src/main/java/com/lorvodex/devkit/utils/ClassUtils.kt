package com.lorvodex.devkit.utils

import android.content.Context
import dalvik.system.DexFile
import java.io.File
import java.net.JarURLConnection

/**
 * Lists the classes of a package that the app's dex files (and the given plugin apks) hold; where
 * the app runs from class folders and jars instead of dex (the JVM host), those of the class path.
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
        if (classNames.isEmpty()) classNames.addAll(classPathNames(context.classLoader, packageName))
        return classNames
    }

    /** Names of the classes in [packageName] (and its sub-packages) in the class folders and jars of [loader]. */
    private fun classPathNames(loader: ClassLoader, packageName: String): Set<String> {
        val names = HashSet<String>()
        val dir = packageName.replace('.', '/')
        try {
            for (url in loader.getResources(dir)) {
                when (url.protocol) {
                    "file" -> {
                        val root = File(url.toURI())
                        root.walk().filter { it.isFile && it.name.endsWith(".class") }.forEach {
                            names.add(packageName + "." + it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.'))
                        }
                    }
                    "jar" -> {
                        val connection = url.openConnection() as JarURLConnection
                        connection.useCaches = false
                        connection.jarFile.use { jar ->
                            for (entry in jar.entries()) {
                                if (entry.name.startsWith("$dir/") && entry.name.endsWith(".class")) {
                                    names.add(entry.name.removeSuffix(".class").replace('/', '.'))
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A class path that can't be read adds no classes.
        }
        return names
    }
}
