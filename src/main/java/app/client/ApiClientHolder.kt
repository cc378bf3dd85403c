/*
 * Builds the app's shared API client once, on first access to lazyClient. An OkHttp-based call
 * factory carries common request parameters and a descriptive User-Agent, and is handed to a
 * RetrofitBuilder whose base URL depends on the build type. The network type in the User-Agent
 * comes from subscribeNetworkType. Once NetworkMonitor is initialized, that method reads live
 * ConnectivityManager capabilities; before then it maps the recovery provider's own type. Because
 * the header is built inside the lazy block, it keeps the values seen at first access for the life
 * of the process.
 */
package app.client

import android.net.NetworkCapabilities
import android.os.Build
import app.info2.MetaDataHelper
import app.net.NetworkType3
import app.network3.NetRecoverProviderImpl
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.DeviceUtils
import com.lorvodex.utils.core.ScreenUtils
import com.lorvodex.utils.core.VersionCodeProvider
import edith.net.EdithCallAdapterFactory
import edith.net.EdithConverterFactory
import env.EnvConfig
import httpclient.CommonParamsProvider
import httpclient.RetrofitBuilder
import httpclient.ServiceCreator
import httpclient.XYOkHttpClientBuilder
import network.NetworkMonitor
import network.NetworkMonitor.NetworkType2

/**
 * client is null until the push session assigns it; readers then fall back to lazyClient.
 */
object ApiClientHolder {
    
    var client: ServiceCreator? = null

    /**
     * Kotlin's default lazy is synchronized, so concurrent first readers build only one client,
     * and every later read returns that same instance.
     */
    val lazyClient = lazy {
        val okHttpCallFactory = XYOkHttpClientBuilder()
            .commonParamsProvider(
                CommonParamsProvider().apply {
                    this.deviceId = DeviceUtils.getDeviceId()
                    this.versionName =
                        VersionCodeProvider.getVersionName(MetaDataHelper.application)
                    // Language and platform are fixed values, unlike the device id and version
                    // name, which are read when the client is built.
                    this.lang = "zh"
                    this.platform = "android"
                }
            )
            .userAgent(
                "${System.getProperty("http.agent")} " +
                        "Resolution/${ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication())}*${ScreenUtils.getScreenHeight(XYUtilsCenter.getApplication())} Version/${
                            VersionCodeProvider.getVersionName(
                                MetaDataHelper.application
                            )
                        } " +
                        "Build/${
                            VersionCodeProvider.getVersionCode(
                                MetaDataHelper.application
                            )
                        } " +
                        "Device/(${Build.MANUFACTURER};${Build.MODEL}) NetType/${subscribeNetworkType()}"
            ).build()
        // BUILD_TYPE 1 selects the beta host and 2 selects the sit host. Every other value,
        // including unknown ones, selects the production HTTPS host.
        val baseUrl = when (EnvConfig.BUILD_TYPE) {
            1 -> "http://beta.service.example/"
            2 -> "http://sit.service.example/"
            else -> "https://www.service.example/"
        }
        RetrofitBuilder()
            .setBaseUrl(baseUrl)
            .addCallAdaptFactory(EdithCallAdapterFactory())
            .addConverFactory(EdithConverterFactory())
            .setUseGsonConverter(true)
            .addResponseChecker(ServerResponseChecker())
            .setCallFactory(okHttpCallFactory)
            .build()
    }

    /**
     * Returns Unknown when the ConnectivityManager is missing, there is no active network,
     * capabilities are null, or the query throws. Wi-Fi is tested before cellular, so a network
     * that reports both transports yields WiFi.
     */
    private fun subscribeNetworkType(): NetworkType2 {
        if (NetworkMonitor.initialized.get()) {
            try {
                val connectivityManager =
                    NetRecoverProviderImpl.INSTANCE.getConnectivityManager()
                        ?: return NetworkType2.Unknown
                connectivityManager.activeNetwork?.let { network ->
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    return when {
                        networkCapabilities != null && networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) -> NetworkType2.WiFi
                        networkCapabilities != null &&
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                            NetworkType2.CellNetwork
                        else -> NetworkType2.Unknown
                    }
                } ?: run {
                    return NetworkType2.Unknown
                }
            } catch (e: Exception) {
                return NetworkType2.Unknown
            }
        } else {
            // Before NetworkMonitor is initialized, the provider's type is compared by identity
            // (===), so only those exact NetworkType3 instances map to CellNetwork or WiFi.
            val networkType = NetRecoverProviderImpl.INSTANCE.netType()
            return when {
                networkType === NetworkType3.TYPE_MOBILE ->
                    NetworkType2.CellNetwork
                networkType === NetworkType3.TYPE_WIFI ->
                    NetworkType2.WiFi
                else -> NetworkType2.Unknown
            }
        }
    }
}
