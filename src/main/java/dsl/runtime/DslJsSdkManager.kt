package dsl.runtime

import app.canvas.support.DslLogger
import app.storage.KeyValueStore
import com.google.gson.Gson
import com.lorvodex.android.sellavel.SellaVel
import java.io.File

/**
 * The canvas JS SDK: a downloaded copy in the app's files dir when one is there, else the copy
 * shipped in assets. The downloaded copy's info (version, md5s) is kept under js_sdk_info.
 */
object DslJsSdkManager {
    private const val TAG = "DslJsSdkManager"
    private const val ASSET_NAME = "xy_canvas_sdk.js"

    @JvmField
    val storeDelegate: Lazy<KeyValueStore?> = lazy { KeyValueStore.create("dsl_js_sdk") }

    @JvmStatic
    fun getSdkFile(): File = File(SellaVel.getInstance().context.filesDir, "dsl_js_sdk" + File.separator + ASSET_NAME)

    /** Info of the downloaded SDK; null when none was stored or it can't be read. */
    @JvmStatic
    fun getSdkInfo(): SdkInfo? {
        val json = storeDelegate.value?.getString("js_sdk_info", "")
        if (json.isNullOrEmpty()) return null
        return runCatching { Gson().fromJson(json, SdkInfo::class.java) }.getOrNull()
    }

    /** The SDK's script text, or null when neither copy can be read. */
    @JvmStatic
    fun loadJsSdk(): String? {
        val file = getSdkFile()
        if (file.exists() && getSdkInfo() != null) {
            try {
                return file.readText(Charsets.UTF_8)
            } catch (e: Throwable) {
                DslLogger.error(TAG, e) { "Read downloaded JS SDK: error, ${e.message}" }
            }
        }
        return try {
            SellaVel.getInstance().context.assets.open(ASSET_NAME).use { it.bufferedReader(Charsets.UTF_8).readText() }
        } catch (e: Throwable) {
            DslLogger.error(TAG, e, ReadSdkErrorMessage(e))
            null
        }
    }
}
