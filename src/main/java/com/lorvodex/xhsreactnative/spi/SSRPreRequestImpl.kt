/*
 * Starts server-side render preloading through RnSsrPreloader for a shop URL, taken either from
 * the first list element or from the single string. It does so only when the application is
 * available and the two compared RenderMode values are equal. The list variant passes true as the
 * third argument, and the router variant passes false.
 */
package com.lorvodex.xhsreactnative.spi

import app.horizon.host.RnEventSink
import app.ssr.RenderMode
import app.ssr.RnSsrPreloader
import app.ssr.SsrRouteConfig
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.XYUtilsCenter

@Service
object SSRPreRequestImpl : RnEventSink {

    fun preRequestShopSSR(args: List<String>?) {
        if (!args.isNullOrEmpty()) {
            // Only the first element is used, and any further elements are ignored.
            val shopUrl = args[0]
            val isExecuted = SsrRouteConfig.initialized
            val app = XYUtilsCenter.getApplication()
            if(app != null && RenderMode.CSR == RenderMode.SSR_PRELOAD) {
                RnSsrPreloader.preload(app, shopUrl, true) // 预请求商品SSR
            }
        }
    }

    fun preRequestShopSSRForRouter(args: String?) {
        if(args != null && args.isNotEmpty()){
            val isExecuted = SsrRouteConfig.initialized
            val app = XYUtilsCenter.getApplication()
            if(app != null && RenderMode.CSR == RenderMode.SSR) {
                RnSsrPreloader.preload(app, args, false)
            }
        }
    }

}
