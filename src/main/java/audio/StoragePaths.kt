/*
 * Resolves app storage directories from the application held by AppContainer and hands out typed
 * subdirectories. Base paths are computed once, when the object is first used, so a null
 * application at that moment leaves them null. getPath sends internal file types to
 * getInternalPath under context.filesDir and external ones to getPathByType. Both pass the final
 * directory to FileUtils.makeDirs before returning its absolute path.
 */
package audio

import android.content.Context
import android.os.Build
import android.os.Environment
import app.discover.AppContainer
import com.lorvodex.download.download.FileType
import com.lorvodex.utils.core.FileUtils
import java.io.File

object StoragePaths {

    /** /data/data/packageName/files/ */
    val filesDirPath = AppContainer.getInstance().application?.filesDir?.absolutePath

    /** /data/data/packageName/ */
    val internalBasePath = AppContainer.getInstance().application?.filesDir?.parentFile?.absolutePath

    /** /sdcard/Android/data/packageName/ */
    val externalBasePath = AppContainer.getInstance().application?.getExternalFilesDir(null)?.parentFile?.absolutePath

    /** /data/data/packageName/cache/ */
    val cacheDirPath = AppContainer.getInstance().application?.cacheDir?.absolutePath

    /** /sdcard/Android/data/packageName/files/ */
    val externalFilesDirPath = AppContainer.getInstance().application?.getExternalFilesDir(null)?.absolutePath

    /** /sdcard/Android/data/packageName/cache/ */
    val externalCacheDirPath = AppContainer.getInstance().application?.externalCacheDir?.absolutePath

    /** /sdcard/Android/data/packageName/files/packageName (Version>=OS10.0) */
    /** /sdcard/packageName/ (Version<OS10.0) */
    val appDirPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        "$externalFilesDirPath/${AppContainer.getInstance().application?.packageName}"
    } else {
        // Before API 29 the app folder sits at the root of shared external storage, named after
        // the package.
        Environment.getExternalStorageDirectory()
            .resolve(AppContainer.getInstance().application?.packageName ?: "").absolutePath
    }

    /** /data/data/packageName/files/common */
    val filesPath by lazy {
        "$filesDirPath/common"
    }

    /** /data/data/packageName/cache/common */
    val cachePath by lazy {
        "$cacheDirPath/common"
    }


    /** @param fileType 枚举文件路径类型 */
    fun getPathByType(fileType: FileType): String {
        // EXTERNAL_XHS_DIR and every other type share appDirPath; only the two private types use
        // the app-specific external files or cache dir.
        val file: File?
        when (fileType) {
            FileType.EXTERNAL_FILE_PRIVATE ->
                file = externalFilesDirPath?.let { File(it) }
            FileType.EXTERNAL_CACHE_PRIVATE ->
                file = externalCacheDirPath?.let { File(it) }
            FileType.EXTERNAL_XHS_DIR ->
                file = File(appDirPath)
            else ->
                file = File(appDirPath)
        }
        // If the chosen base is null, File(null, child) uses fileType.filePath alone as the path.
        val director = File(file, fileType.filePath)
        FileUtils.makeDirs(director)

        return director.absolutePath
    }

    /** @param subDirectory 在app files 目录下获取某个子文件 */
    fun getExternalFileDir(subDirectory: String): File? {
        return externalFilesDirPath?.let {
            val dir = File(externalFilesDirPath, subDirectory)
            FileUtils.makeDirs(dir)

            // This return leaves the whole function from inside let; a null externalFilesDirPath
            // makes the function return null instead.
            return dir
        }
    }


    /** @return内部与外部存储返回的绝对路径不一致 */
    @JvmStatic
    fun getPath(context: Context, fileType: FileType): String =
        if (!fileType.isExternal) getInternalPath(context, fileType)
        else getPathByType(fileType)


    /**
     *  @param fileType 指定内部存储下的文件路径
     *  @return data/data/packageName/files/fileType.filePath
     */
    fun getInternalPath(context: Context, fileType: FileType): String =
        File(context.filesDir, fileType.filePath).apply { FileUtils.makeDirs(this) }.absolutePath

}
