package app.cronet

import android.content.Context
import app.elnovio.CloudBurstingConfig

/**
 * Cronet Init Config
 */
data class SkynetConfig(
    /**
     * Global Switch
     */
    //开关
    var enableCronet: Boolean = false,
    var forceCronet: Boolean = false,
    //quic
    var enableQuic: Boolean = false,
    //http2
    var enableH2: Boolean = true, //true
    val enableBrotli: Boolean = false,
    //cache
    var httpCache: Int = 0,
    var cacheMaxSize: Long = 0L,
    //requests using Cronet
    var whiteList: ArrayList<String> = ArrayList(),
    //hint for quic
    val quicHintDomainList: ArrayList<String> = ArrayList(),
    //冷启lib
    var coldLaunchConfig: ColdLaunchConfig? = null,
    //ssl error retry
    val sslErrorRetryEnable: Boolean = false,
    val sslErrorMaxRetry: Int = 0,
    var sslErrorRetryDomainList: ArrayList<String> = ArrayList(),
    var sslErrorRetryErrorList: ArrayList<String> = ArrayList(),
    //netLog
    val netLogTypeList: String = "",
    val netLogSourceTypeList: String = "",
    var cloudBurstingConfig: CloudBurstingConfig = CloudBurstingConfig(),
    //netThread priority
    var netThreadPriority: Int = 0,
    var uploadDataProviderExecutorSize: Int = 6,
    // The DNS hook and bridge of a Cronet build the served Cronet lacks; nothing reads them here.
    var dns: Any? = null,
    var bridge: Any? = null,
    var experimentalOptions: ExperimentalOptions? = null,
    //prefetch
    var cronetPreConnMap: Map<String, Int> = mapOf(),
    //cronet
    var context: Context? = null
)
