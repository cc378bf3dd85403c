/*
 * Gives the APM tracker its app and device settings. Foreground state comes from XYUtilsCenter,
 * the device id from the injected provider and the channel from BasicInfoConfig. Network type
 * comes from a ConnectivityManager and NetworkInfo cached on the shared ParamProvider object.
 * shouldSample hashes the session id with a seed taken from the tag or name, then compares the
 * resulting bucket from 0 to 9999 against the rate. Session, user and device model are fixed
 * defaults, and the lifecycle callbacks do nothing.
 */
package app.apm

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import app.signing.ParamProvider
import cache.SampleLogger
import com.lorvodex.android.apm_core.AppState
import com.lorvodex.android.apm_core.TrackerConfig
import com.lorvodex.android.apm_core.TrackerNetworkType
import com.lorvodex.utils.XYUtilsCenter
import basicinfo.BasicInfoConfig
import java.nio.charset.Charset
import java.util.Locale

/**
 * idProvider is called on every getDeviceId call, so its value is never cached in this class.
 */
class ApmTrackerConfig(
    private val application: Application,
    private val idProvider: () -> String
) : TrackerConfig.Settings {

    override fun getSessionId(): String {
        //获取Session Id
        return ApmDefaults.DEFAULT_VALUE
    }

    override fun getUserId(): String {
        //获取登录用户Id
        return ApmDefaults.DEFAULT_VALUE
    }

    /**
     * 返回应用当前状态
     * - [AppState.FOREGROUND] 在前台
     * - [AppState.BACKGROUND] 在后台
     *
     * @return
     */
    override fun getAppState(): AppState {
        return if (XYUtilsCenter.isAppForeground()) {
            AppState.FOREGROUND
        } else {
            AppState.BACKGROUND
        }
    }

    /**
     * 返回设备类型
     */
    override fun getDeviceModel(): String {
        //获取设备类型
        return ApmDefaults.DEFAULT_VALUE
    }

    /**
     * 返回设备id
     */
    override fun getDeviceId(): String {
        //获取设备Id
        return idProvider.invoke()
    }

    /**
     * 返回渠道
     */
    override fun getChannel(): String {
        //获取渠道
        return BasicInfoConfig.channel
    }

    /**
     * 根据不同网络类型,返回值不一样
     *
     * [TrackerNetworkType.OFFLINE],离线或无法判断
     * [TrackerNetworkType.MOBILE],移动网络
     * [TrackerNetworkType.WIFI],WIFI网络
     *
     * @return
     */
    override fun getNetworkType(): TrackerNetworkType {
        //获取网络类型
        return getNetworkTypeNew()
    }

    private fun getNetworkTypeNew(): TrackerNetworkType {
        val context: Context = application
        // Locks on ParamProvider because the cached manager and network info are shared state on
        // that object. The null checks only fill them when empty, so later calls reuse the first
        // NetworkInfo stored there.
        synchronized(ParamProvider) {
            try {
                if (ParamProvider.connectivityManager == null) {
                    ParamProvider.connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                }

                if (ParamProvider.networkInfo == null) {
                    ParamProvider.networkInfo = ParamProvider.connectivityManager?.activeNetworkInfo
                }

                val networkInfo = ParamProvider.networkInfo
                if (networkInfo != null && networkInfo.isConnected) {
                    // Only the type names mobile and wifi map to a type. Any other connected type,
                    // such as ethernet, falls through to OFFLINE.
                    when (networkInfo.typeName.lowercase(Locale.getDefault())) {
                        "mobile" -> return TrackerNetworkType.MOBILE
                        "wifi" -> return TrackerNetworkType.WIFI
                    }

                }
            } catch (ignore: Throwable) {
            }
            // Reached when there is no manager, no network or a disconnected one, an unmatched
            // type name, or any Throwable swallowed above.
            return TrackerNetworkType.OFFLINE
        }
    }

    /**
     * 以tag（为空时用name）的hashCode为种子对sessionId做哈希，按采样率判断是否命中
     *
     * @param name
     * @param sample
     * @return
     * @see getSessionId
     */
    override fun shouldSample(sessionId: String?, name: String?, tag: String?, sample: Double): Boolean {
        // A null or empty tag falls back to name. If the chosen key or sessionId is null the
        // result is false, but it is still logged.
        val sampleTag = if (!TextUtils.isEmpty(tag)) tag else name
        // The rate is used at full Double precision. For example, 0.1 gives a threshold of 1000.
        val rate = sample
        val isHit = (sessionId != null && sampleTag != null && compareSample(sessionId, sampleTag, rate))
        //采样信息打印
        SampleLogger.log("采样信息 name=%s sample=%s isHit=%s", name, sample, isHit)
        return isHit
    }

    /**
     * The same sceneV1 and sample always give the same bucket, so a session keeps one sampling
     * decision across calls.
     */
    private fun compareSample(sceneV1: String, sample: String, rate: Double): Boolean {
        if (rate >= 1.0) return true
        if (rate <= 0.0) return false
        // 32位MurmurHash3，种子为sample的hashCode，数据为sceneV1的utf-8字节
        var hash = sample.hashCode()
        val bytes = sceneV1.toByteArray(Charset.forName("utf-8"))
        val length = bytes.size
        // Reads the bytes as little-endian 4-byte blocks. For example, 6 bytes give one block at
        // offset 0 and a 2-byte tail at offsets 4 and 5.
        val blockCount = length shr 2
        for (block in 0 until blockCount) {
            val offset = block shl 2
            val k = (bytes[offset].toInt() and 0xff) or
                    ((bytes[offset + 1].toInt() and 0xff) shl 8) or
                    ((bytes[offset + 2].toInt() and 0xff) shl 16) or
                    ((bytes[offset + 3].toInt() and 0xff) shl 24)
            hash = Integer.rotateLeft(hash xor (Integer.rotateLeft(k * -862048943, 15) * 461845907), 13) * 5 - 430675100
        }
        val tail = blockCount shl 2
        val remaining = length - tail
        var tailBits = 0
        // The checks are cumulative, so a 3-byte tail mixes in all three bytes, a 2-byte tail two
        // and a 1-byte tail one. tailBits only folds into hash when at least one byte remains.
        if (remaining == 3) {
            tailBits = tailBits xor ((bytes[tail + 2].toInt() and 0xff) shl 16)
        }
        if (remaining >= 2) {
            tailBits = tailBits xor ((bytes[tail + 1].toInt() and 0xff) shl 8)
        }
        if (remaining >= 1) {
            tailBits = tailBits xor (bytes[tail].toInt() and 0xff)
            hash = hash xor (Integer.rotateLeft(tailBits * -862048943, 15) * 461845907)
        }
        // Mixing in the length, then the shift-xor and multiply steps, spreads every input bit
        // across the final value.
        hash = hash xor length
        hash = (hash xor (hash ushr 16)) * -2048144789
        hash = (hash xor (hash ushr 13)) * -1028477387
        hash = hash xor (hash ushr 16)
        // Buckets run from 0 to 9999 and the threshold is truncated. A rate of 0.25 gives 2500, so
        // about a quarter of sessions hit, while 0.00005 gives 0 and never hits.
        return Math.abs(hash) % 10000L < (rate * 10000.0).toInt()
    }
    /*---------------涉及业务代码回调接口---------------*/

    /**
     * 进入前台
     */
    override fun onForeground() {
    }

    /**
     * 进入后台
     */
    override fun onBackground() {

    }

    /**
     * Resume页面
     */
    override fun onResume() {

    }

    /**
     * Pause页面
     */
    override fun onPause() {

    }

    /**
     * 网络切换
     */
    override fun onNetworkChanged() {

    }

    /**
     * 低内存警告
     */
    override fun onLowMemory() {

    }

    /**
     * 发生崩溃
     */
    override fun onCrash() {
    }

    /**
     * 初始化完毕，开始启动
     */
    override fun onStart() {
    }

    /**
     * 退出app，结束进程
     */
    override fun onExit() {

    }
}
