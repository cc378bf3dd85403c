/*
 * Opens React Native pages from a URI string. Its query parameters become string extras in a
 * Bundle. ReactNativeManager, looked up through the SPI service registry, is initialised if needed
 * and then asked to open the page. If no manager is registered, nothing happens.
 */
package com.dorbevo.sigma.reactnative

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.spi.service.service
import app.horizon.host.ReactNativeManager
import app.reactnative4.ReactNativeRouter

/**
 * RN跳转服务实现 - 通过SPI自动注册
 */
@Service(cache = 2)
object RNServiceImpl : ReactNativeRouter {

    override fun openRN(
        uri: String,
        context: Context,
        requestCode: Int,
    ) {
        val parsedUri = Uri.parse(uri)
        val params = Bundle()

        // 提取URI查询参数
        for (key in parsedUri.queryParameterNames) {
            val index = parsedUri.getQueryParameter(key)
            if (index != null) {
                params.putString(key, index)
            }
        }

        // 保存原始 URI 字符串
        params.putString("rn_raw_uri", uri)

        // 获取RN管理器并打开
        val manager: ReactNativeManager? = ReactNativeManager::class.service()
        if (manager != null) {
            if (!manager.isInit()) {
                // 初始化RN
                manager.initRn(context, params)
            }
            manager.open(context, params, requestCode, null)
        }
    }
}
