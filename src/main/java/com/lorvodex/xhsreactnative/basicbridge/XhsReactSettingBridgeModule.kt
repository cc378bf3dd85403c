/*
 * Exposes bundle-management calls to JavaScript under the module name "ReactSettings", delegating
 * the work to BundleManager and ReactBundleManager. Every bridge method settles its promise and
 * then reports the call through ReactModuleTrack, tagged with the bundle type read from the
 * running instance. Failures are caught in each method and reported with the stack trace and the
 * message for error code -1.
 */
package com.lorvodex.xhsreactnative.basicbridge

import com.facebook.react.bridge.imageCallerContext
import android.util.Log
import app.reactnative.bundle.BundleManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.lorvodex.rn.bridge.setting.ReactSettingModule
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import device.NamedContent
import app.firstscreen.ReactModuleTrack
import app.threads.GsonProvider
import app.horizon.result.NativeResult
import app.storage.KeyValueStore
import webresource.BundleInfo

@ReactModule(name = "ReactSettings")
class XhsReactSettingBridgeModule(xhsReactContext: ReactApplicationContext) : ReactSettingModule(xhsReactContext) {

  companion object {
    private const val TAG = "ReactSettings"
  }

  /**
   * Cached once a value is found; while it stays null, each call to getBundleType tries again.
   */
  private var mBundleType: String? = null
  var xhsReactContext: ReactApplicationContext = xhsReactContext

  private fun getBundleType(): String? {
    // The caller context is only read while a catalyst instance is active, so calls made before
    // then return null.
    if (mBundleType == null && xhsReactContext.hasActiveCatalystInstance()) {
      val imageCallerContext = xhsReactContext.catalystInstance?.imageCallerContext
      if (imageCallerContext != null && imageCallerContext is NamedContent) {
        // the bundle type is the part of the content before the first "|"
        mBundleType = imageCallerContext.content?.split("|")?.get(0)
      }
    }
    return mBundleType
  }

  @ReactMethod
  fun addFakeBundle(projectName: String, promise: Promise) {
    try {
      // Registers a local development entry with empty path and md5.
      BundleManager.saveBundle(BundleInfo(projectName, path = "", engine = "localDev", md5 = ""))
      promise.resolve(null)
      ReactModuleTrack.trackBridge("addFakeBundle", bundleType = getBundleType())
    } catch (e: Exception) {
      promise.reject(e)
      ReactModuleTrack.trackBridge("addFakeBundle", getBundleType(), success = false, args = "{projectName=$projectName}", errMsg = Log.getStackTraceString(e), errType = NativeResult.errorMessage(-1))
    }
  }

  @ReactMethod
  fun allBundle(promise: Promise) {
    try {
      // Exceptions from getAllBundles fall through to the catch below, which rejects the promise.
      getAllBundles(promise)
      ReactModuleTrack.trackBridge("allBundle", bundleType = getBundleType())
    } catch (e: Exception) {
      promise.reject(e)
      ReactModuleTrack.trackBridge("allBundle", getBundleType(), success = false, errMsg = Log.getStackTraceString(e), errType = NativeResult.errorMessage(-1))
    }
  }

  @ReactMethod
  fun downloadBundle(projectName: String, branchName: String, promise: Promise) {
    try {
      val url = "https://storage.example/data/formula-static/hammer/72/${projectName}/branch/${branchName}/output_android_hbc.zip"
      // The existing registration is dropped before the branch download starts.
      BundleManager.unregisterBundle(projectName)
      ReactBundleManager.directDownRnBundle(url, projectName, branchName)
      promise.resolve("success")
      ReactModuleTrack.trackBridge("downloadBundle", bundleType = getBundleType())
    } catch (e: Exception) {
      // Failure still resolves, so JavaScript gets the exception text as the result instead of a
      // rejection.
      promise.resolve(e.toString())
      ReactModuleTrack.trackBridge("downloadBundle", getBundleType(), success = false, args = "{projectName=$projectName, branchName=$branchName}", errMsg = Log.getStackTraceString(e), errType = NativeResult.errorMessage(-1))
    }
  }

  /**
   * Maps each registered bundle name to its local version, or to "0.0.0" when no local bundle is
   * found, and resolves with that map as a JSON string, such as {"home":"1.2.0"}.
   */
  fun getAllBundles(promise: Promise) {
    val map = HashMap<String, Any>()
    for (entry in BundleManager.loadBundleMap()) {
      map[entry.key] = ReactBundleManager.getLocalBundle(entry.key)?.version ?: "0.0.0"
    }

    val data = GsonProvider.plainGson.toJsonTree(map).asJsonObject.toString()
    promise.resolve(data)
  }

  @ReactMethod
  fun resetAllBundle(promise: Promise) {
    try {
      // Local bundles are restored first, so the update that follows starts from them.
      BundleManager.restoreLocalBundles()
      ReactBundleManager.updateBundles(source = "updateinterval")
      promise.resolve(null)
      ReactModuleTrack.trackBridge("resetAllBundle", bundleType = getBundleType())
    } catch (e: Exception) {
      promise.reject(e)
      ReactModuleTrack.trackBridge("resetAllBundle", getBundleType(), success = false, errMsg = Log.getStackTraceString(e), errType = NativeResult.errorMessage(-1))
    }
  }

  @ReactMethod
  fun triggerHotUpdate(promise: Promise) {
    try {
      // The flag is stored before the forced update starts.
      KeyValueStore.getDefault().putBoolean("rn_hot_update_flag", true)
      ReactBundleManager.updateBundles(source = "updateinterval", isForce = true)
      promise.resolve(null)
      ReactModuleTrack.trackBridge("triggerHotUpdate", bundleType = getBundleType())
    } catch (e: Exception) {
      promise.reject(e)
      ReactModuleTrack.trackBridge("triggerHotUpdate", getBundleType(), success = false, errMsg = Log.getStackTraceString(e), errType = NativeResult.errorMessage(-1))
    }
  }
}
