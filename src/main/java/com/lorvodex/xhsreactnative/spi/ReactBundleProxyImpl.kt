/*
 * Implements the host's bundle interface: it reports flags of locally registered bundles,
 * downloads bundles and deletes them, and reports outcomes through ApiResult callbacks instead of
 * throwing. The download that takes a name, version and md5 builds a BundleInfo and subscribes to
 * ReactBundleUpdater's stream. DownloadSuccessHandler then checks the temp zip's md5 and installs
 * and saves the bundle, while DownloadFailureHandler turns any error into DOWNLOAD_ERROR. The
 * versioned delete reads the local version from a provider and falls back to the JSON registry in
 * ReactResourceConfig. It unregisters the bundle only when that version equals the requested one.
 */
package com.lorvodex.xhsreactnative.spi

import app.ads.AdTaskRunner
import app.horizon.host.ApiResult
import app.horizon.host.BundleResult
import app.horizon.host.BundleManager as ReactBundleProxy
import app.log.AppLog
import app.elvaro.ReactResourceConfig
import app.reactnative.bundle.BundleManager
import webresource.BundleInfo
import app.webresource.BundleRegistry
import app.webresource.ResultCode
import com.google.gson.Gson
import com.bellanor.google.protobuf.u_2
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.core.FileUtils
import com.lorvodex.utils.core.ThreadUtils
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater
import java.io.File

@Service(cache = 2)
class ReactBundleProxyImpl : ReactBundleProxy {

  override fun isBundle7z(bundleName: String): Boolean {
    return BundleManager.getLocalBundle(bundleName)?.is7z == true
  }

  override fun isBundleBuildIn(bundleName: String): Boolean {
    return BundleManager.getLocalBundle(bundleName)?.isBuildIn == true
  }

  override fun bundleHasInit(bundleName: String): Boolean {
    return ReactBundleManager.bundleHasInit(bundleName, null)
  }

  override fun deleteBundle(bundleName: String, callback: (ApiResult) -> Unit) {
    try {
      BundleManager.unregisterBundle(bundleName)
      callback(
        ApiResult(
          true, BundleResult.SUCCESS, "删除成功"
        )
      )
    } catch (e: Exception) {
      callback(
        ApiResult(
          false, BundleResult.DELETE_ERROR, "删除失败"
        )
      )
    }
  }

  /**
   * DownloadResultCallback turns ReactBundleManager's flag and ResultCode into an ApiResult.
   */
  override fun downloadBundle(bundleUrl: String, callback: (ApiResult) -> Unit) {
    ReactBundleManager.downloadBundle(
      bundleUrl,
      function2 = DownloadResultCallback(callback)
    )
  }

  /**
   * @param bundleUrl  下载地址
   * @param bundleName bundle名称
   * @param version    版本号
   * @param md5        md5
   * @param callback   结果回调
   */
  fun downloadBundle(bundleUrl: String, bundleName: String?, version: String?, md5: String?, callback: (ApiResult) -> Unit) {
    if (bundleUrl.isEmpty()) {
      callback(
        ApiResult(
          false, BundleResult.DOWNLOAD_ERROR, "下载地址为空"
        )
      )
      return
    }
    val bundleZipName = ReactBundleManager.getBundleZipName(bundleUrl)
    // A null name, version or md5 becomes an empty string, so the BundleInfo never holds nulls.
    val bundle = BundleInfo(bundleName.orEmpty(), bundleUrl, version.orEmpty(), md5.orEmpty(), bundleZipName = bundleZipName)
    val onSuccess = DownloadSuccessHandler(callback)
    val onFailure = DownloadFailureHandler(callback)
    // UNBOUND means the subscription is tied to no lifecycle, so the callback can still fire after
    // the caller has gone away.
    ReactBundleUpdater.downloadBundle(bundle, false, null)
      .`as`(AutoDispose.autoDisposable<BundleInfo>(ScopeProvider.UNBOUND))
      .subscribe({ onSuccess(it) }, { onFailure(it) })
  }

  /**
   * @param bundleName bundle名称
   * @param version    版本号
   * @param callback   结果回调
   */
  fun deleteBundle(bundleName: String?, version: String?, callback: (ApiResult) -> Unit) {
    // An empty local version means unknown, and it triggers the fallback to the stored registry
    // below.
    val versionProvider = u_2.a?.bundleManagerProvider?.invoke()
    var localVersion: String = versionProvider?.getLocalBundleVersion(bundleName) ?: ""
    var result: ApiResult
    if (localVersion == "") {
      try {
        val bundleMapString =
          ReactResourceConfig.getConfig(
            "local_bundle_map",
            null
          )
        if (bundleMapString != null) {
          var storedVersion = ""
          try {
            val bundleRegistry = Gson()
              .fromJson(
                bundleMapString, BundleRegistry::class.java
              )
            val version = bundleRegistry?.bundleMap?.get(bundleName)?.version
            if (version != null) {
              storedVersion = version
            }
          } catch (e: Exception) {
            // A registry that can't be parsed is removed by writing null, and storedVersion stays
            // empty, so the result is NO_MATCHED_BUNDLE.
            ReactResourceConfig.putConfig(
              "local_bundle_map", null
            )
          }
          localVersion = storedVersion
        }
      } catch (e: java.lang.Exception) {
        AppLog.logError("deleteBundle", "getLocalBundleVersion error")
      }
    }
    // Example: local "1.2.0" and requested "1.2.0" unregisters the bundle. If no version was
    // found, "" never equals a non-empty request. A null requested version never matches, because
    // equals(null) is false.
    if (localVersion.equals(version)) {
      try {
        BundleManager.unregisterBundle(bundleName ?: "")
        result = ApiResult(
          true, BundleResult.SUCCESS, "删除成功"
        )
      } catch (e: Exception) {
        result = ApiResult(
          false, BundleResult.DELETE_ERROR, "删除失败"
        )
      }
    } else {
      result = ApiResult(
        false, BundleResult.NO_MATCHED_BUNDLE, "本地没有对应的版本"
      )
    }
    callback(result)
  }

  /**
   * Each failing step sends exactly one error result and returns early, so no later step runs.
   */
  class DownloadSuccessHandler(private val callback: (ApiResult) -> Unit) : Function1<BundleInfo, Unit> {
    override fun invoke(bundle: BundleInfo) {
      AppLog.logInfo("ResourceCacheRollback", "downloadBundle success")
      // For example, resource type "home" reads home_temp.zip from the bundle directory.
      val outputZip = BundleManager.getBundleDir(bundle.resourceType + "_temp.zip")
      // Both sides are uppercased, so hex digests that differ only in case still match.
      if (FileUtils.getFileMd5(File(outputZip)).uppercase() != bundle.hashValue.uppercase()) {
        callback(ApiResult(
          false, BundleResult.MD5_ERROR, "md5不匹配"
        ))
        return
      }
      if (!BundleManager.installBundle(
          bundle.resourceType,
          outputZip,
          true,
          false
        )
      ) {
        callback(
          ApiResult(
            false, BundleResult.UNZIP_ERROR, "解压失败"
          )
        )
        return
      }
      // The bundle is saved only after the md5 check and the install both pass, so a failed unzip
      // saves nothing from this download.
      BundleManager.saveBundle(bundle)
      ThreadUtils.runOnMain(AdTaskRunner(5))
      AppLog.logInfo("ResourceCacheRollback", "unzip success")
      callback(ApiResult(true, BundleResult.SUCCESS, ""))
    }
  }


  /**
   * The throwable's details are dropped, and only a fixed DOWNLOAD_ERROR result is reported.
   */
  class DownloadFailureHandler(private val callback: (ApiResult) -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
      callback(ApiResult(
        false, BundleResult.DOWNLOAD_ERROR, "下载失败"
      ))
    }
  }

  class DownloadResultCallback(private val callback: (ApiResult) -> Unit) : Function2<Boolean, ResultCode, Unit> {
    override fun invoke(success: Boolean, resultCode: ResultCode) {
      // A false flag with SUCCESS reports success, and FAIL reports DOWNLOAD_ERROR. Any other
      // pair, such as a true flag with SUCCESS, invokes no callback.
      if (!success && resultCode == ResultCode.SUCCESS) {
        callback(ApiResult(
          true, BundleResult.SUCCESS, "下载成功"
        ))
      } else if (resultCode == ResultCode.FAIL) {
        callback(
          ApiResult(
            false, BundleResult.DOWNLOAD_ERROR, "下载失败"
          )
        )
      }

    }

  }
}
