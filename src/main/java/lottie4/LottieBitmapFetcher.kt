/*
 * Supplies bitmaps for Lottie image assets by resolving each one from one of three sources. When
 * the load state asks for cache only, a bitmap already held in BitmapCache's map is handed out
 * once and then removed; otherwise it is read from the assets-folder path. In every other case the
 * React bundle source URL decides the source. A file path points to drawable-mdpi resources beside
 * the bundle. Any other URL is treated as a server, and the asset is downloaded into an external
 * cache folder while the calling thread blocks on a latch.
 */
package lottie4

import android.graphics.Bitmap
import android.net.Uri
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieImageAsset
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.network.OkHttpClientProvider
import com.lorvodex.utils.core.FileUtils
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern
import okhttp3.Request

class LottieBitmapFetcher(
  val animationViewRef: WeakReference<LottieAnimationView>,
  val reactContext: ReactContext,
  val loadStateRef: WeakReference<LoadState>,
) : ImageAssetDelegate {
  override fun fetchBitmap(image: LottieImageAsset): Bitmap? {
    // Returns null once the view has been garbage-collected.
    animationViewRef.get() ?: return null
    val imageAssetsFolder = animationViewRef.get()?.imageAssetsFolder + File.separator
    val loadState = loadStateRef.get()
    if (loadState?.cacheOnly == true) {
      val path = "$imageAssetsFolder${image.fileName}"
      val bmp = BitmapCache.cache[image.fileName]
      if (bmp != null) {
        BitmapCache.cache.remove(image.fileName)
        return bmp
      }
      return BitmapCache.getBitmap(path)
    }
    val sourceURL = reactContext.catalystInstance.sourceURL
    return if (sourceURL != null) {
      if (sourceURL.startsWith("/")) {
        // Example: folder "images/" with an empty dirName and fileName "img_0.png" lowercases to
        // "images/", turns slashes into underscores and yields "images_img_0.png".
        var bundleResourceName = "$imageAssetsFolder${image.dirName}".lowercase().replace("/", "_") + image.fileName
        if (imageAssetsFolder.startsWith("node_modules")) {
          // Keep only characters allowed in bundle resource names
          val pattern: Pattern = Pattern.compile("[^a-z0-9_.]")
          bundleResourceName = pattern.matcher(bundleResourceName).replaceAll("")
        }
        // With no parent directory the base path is empty, giving "/drawable-mdpi/...".
        val basePath = File(sourceURL).parentFile?.absolutePath ?: ""
        val path = "$basePath/drawable-mdpi/$bundleResourceName"
        BitmapCache.getBitmap(path)
      } else {
        val bundleResourceName = "$imageAssetsFolder${image.dirName}${image.fileName}"
        val url = Uri.parse(sourceURL)
          .buildUpon()
          .apply { clearQuery() }
          .path("assets/$bundleResourceName")
          .build()
          .toString()
        val client = OkHttpClientProvider.getOkHttpClient()
        val fileName = FileUtils.toFileName(url)
        // externalCacheDir is asserted non-null, so a missing external cache throws here; a plain
        // file with the folder's name is deleted and replaced by a directory.
        val cacheDir = File("${reactContext.externalCacheDir!!.absolutePath}${File.separator}lottieDev")
        if (!cacheDir.exists()) {
          cacheDir.mkdirs()
        } else if (!cacheDir.isDirectory) {
          cacheDir.delete()
          cacheDir.mkdirs()
        }
        val filePath = "${cacheDir.absolutePath}${File.separator}$fileName.tmp"
        // A file already downloaded for this URL is reused without a new request.
        if (FileUtils.isFileExists(FileUtils.getFileByPath(filePath))) {
          return BitmapCache.getBitmap(filePath)
        }
        val countDownLatch = CountDownLatch(1)
        client.newCall(
          Request.Builder()
            .url(url)
            .build()
        ).enqueue(
          DownloadCallback(countDownLatch, filePath)
        )
        try {
          // The wait has no timeout, so the thread waits until the callback counts the latch down;
          // an interruption falls through to returning null.
          countDownLatch.await()
          return BitmapCache.getBitmap(filePath)
        } catch (e: InterruptedException) {
          e.printStackTrace()
        }
        return null
      }
    } else {
      // Without a bundle source URL no asset is loaded.
      null
    }
  }
}
