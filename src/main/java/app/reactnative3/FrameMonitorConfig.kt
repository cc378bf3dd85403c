/*
 * Shared state and entry gate for the React Native frame-rate monitor. startMonitor and
 * stopMonitor check two config switches. If the gate is open, they post StartFrameMonitorTask or
 * StopFrameMonitorTask on a new thread, and those tasks read and write enabled, sceneType,
 * contextRef, subscription and infoContext here. If the gate is closed, the callback gets "miss"
 * at once.
 */
package app.reactnative3

import android.content.Context
import app.config5.ConfigHolder
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import unnamed.HybridFrameMonitorField
import app.log.AppLog
import app.queue.TaskDispatcher
import config.RemoteConfigStore
import app.threads.GsonProvider
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import java.util.Random

internal object FrameMonitorConfig {
    
    const val TAG = "rn_page_common"
    /**
     * Volatile because tasks on different threads write and read it.
     */
    @Volatile
    var enabled = false
    /**
     * An empty string means no monitor is running; StopFrameMonitorTask checks for this.
     */
    var sceneType = ""
    var contextRef: WeakReference<Context?>? = null
    var subscription: io.reactivex.disposables.Disposable? = null
    
    /**
     * Evaluated once, on first use: true only when android_hybrid_frame_monitor is 2 or 3.
     */
    val enabledProvider = lazy {
        RemoteConfigStore.instance.getValue(0, "android_hybrid_frame_monitor", Int::class.java).toInt() == 2 || RemoteConfigStore.instance.getValue(
            0,
            "android_hybrid_frame_monitor",
            Int::class.java).toInt() == 3
    }
    
    private var configJson: String? = null
    private var configMap: Map<String, Int>? = null
    
    /**
     * Fixed once when the object is initialised. It needs android_matrix_enable above 0 and
     * sample_rate at least a random draw of 0 to 99. For example, sample_rate 30 passes for 31 of
     * the 100 draws.
     */
    private val matrixEnabled: Boolean = getConfigValue("android_matrix_enable") > 0 && getConfigValue("sample_rate") >= Random().nextInt(100)
    
    /**
     * Caches the JSON and the parsed map, and fetches or parses again only while they are empty.
     * An empty config, or a key that is not present, yields 0.
     */
    private fun getConfigValue(type: String?): Int {
        /** Load config JSON if empty */
        if (configJson.isNullOrEmpty()) {
            configJson = ConfigHolder.instance.getValueJustOnceNotNullByType("", "and_matrix_config_v2", object : TypeToken<String?>() {}.type) as String
        }
        
        /** Check if JSON is still empty */
        if (configJson.isNullOrEmpty()) {
            return 0
        }
        
        /** Parse JSON if map is empty */
        if (configMap.isNullOrEmpty()) {
            val plainGson = GsonProvider.plainGson
            configMap = plainGson.fromJson<Map<String, Int>>(configJson, object : TypeToken<Map<String, Int>>() {}.type)
        }
        
        /** Return config value or default 0 if type doesn't exist */
        return if(configMap.isNullOrEmpty()) 0 else configMap?.get(type) ?: 0
    }
    
    fun startMonitor(callback: ResultListener2?, sceneType: String, contextRef: WeakReference<Context?>?) {
        // An empty scene is rejected before the gate, and the callback is not invoked.
        if (sceneType.isEmpty()) {
            AppLog.logError("RNFrameMonitor", "sceneType is empty!")
            return
        }
        // The gate is open only when matrix sampling is off and the frame monitor switch is on.
        if (!matrixEnabled && enabledProvider.value) {
            TaskDispatcher.postNewThread(StartFrameMonitorTask(callback, sceneType, contextRef))
        } else {
            AppLog.logError("RNFrameMonitor", "matrix is not enabled or the Fps monitor is not enabled!")
            callback?.onResult(NativeResult(0, null, "miss"))
        }
    }
    
    fun stopMonitor(callback: ResultListener2?, sceneType: String, force: Boolean) {
        if (!matrixEnabled && enabledProvider.value) {
            // There is no empty-scene check here; StopFrameMonitorTask handles that case.
            TaskDispatcher.postNewThread(StopFrameMonitorTask(callback, sceneType, force))
        } else {
            AppLog.logError("RNFrameMonitor", "matrix is not enabled!")
            callback?.onResult(NativeResult(0, null, "miss"))
        }
    }
    
    
    val sampleRateProvider = lazy {
        // Read once, on first use, with 0.01 as the default.
        ConfigHolder.instance.getValueJustOnceNotNullByType(0.01F, "android_hybrid_performance_sample_rate", FloatTypeToken().type) as Float
    }
    
    var infoContext = HybridFrameMonitorField()
}
