/*
 * Handles a router request by taking the target React Native page URI from the request's link
 * query parameter. When the background colour or navigation bar colour is missing, it adds a
 * default value. It then copies every query parameter into a Bundle. If the React Native layer has
 * not been set up, it is initialised with that Bundle. The final URI is then opened through the
 * ReactNativeRouter service on the top activity, using the request code from the request extras.
 */
package floo.interceptor

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.bridge8.BaseBridgeHandler
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.lorvodex.spi.service.service
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl
import app.log.AppLog
import app.reactnative4.ReactNativeRouter
import com.therouter.router.Navigator

class RNRouteInterceptor : BaseBridgeHandler() {
    override fun handleRequest(context: Context, request: Navigator): Boolean {
        val uri = request.url?.let { Uri.parse(it) }
        // A missing URL still returns true, so the request counts as handled even though nothing
        // opens.
        if (uri == null) {
            AppLog.logError(TAG, "RNRouteInterceptor: uri is null")
            return true
        }
        // Without a link parameter the method returns false and leaves the request to other
        // handlers.
        val link = uri.getQueryParameter("link") ?: return false
        val routeUri = Uri.parse(link).also {
            AppLog.logDebug(TAG, "跳转到RN页面: $it")
        }
        // backgroundColor 参数检查
        val updatedUri = if (routeUri.getQueryParameter("custom_backgroundColor").isNullOrBlank()) {
            AppLog.logWarn(TAG, "跳转RN页面缺少 custom_backgroundColor 参数")
            routeUri.buildUpon()
                //默认黑色背景
                .appendQueryParameter("custom_backgroundColor", "#0E0E11")
                .build()
        } else {
            routeUri
        }
        // The check runs on the URI that may already carry the background default, so both
        // defaults can be appended in turn.
        val finalUri = if (updatedUri.getQueryParameter("custom_nav_bar_color").isNullOrBlank()) {
            AppLog.logWarn(TAG, "跳转RN页面缺少 customNavBarColor 参数")
            updatedUri.buildUpon()
                // 默认黑色导航栏
                .appendQueryParameter("custom_nav_bar_color", "#000000")
                .build()
        } else {
            updatedUri
        }
        val bundle = Bundle()
        finalUri.queryParameterNames.forEach {
            finalUri.getQueryParameter(it)?.let { value ->
                bundle.putString(it, value)
            }
        }
        // 携带原始路由信息
        bundle.putString("rn_raw_uri", finalUri.toString())
        val requestCode = request.extras.getInt("request_code")
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        AppLog.logInfo(TAG, "openRN uri=$finalUri, bundle=$bundle")
        ReactNativeRouter::class.service()?.also { router ->
            if (!XhsRnSpiImpl.isInit()) {
                XhsRnSpiImpl.initRn(
                    AttributionHelper.application,
                    bundle
                )
            }
            router.openRN(
                finalUri.toString(),
                activity,
                requestCode
            )
        } ?: AppLog.logError(TAG, "IRNService服务不可用")
        return true
    }

    companion object {
        private const val TAG = "Floo-RNRouteInterceptor"
    }
}
