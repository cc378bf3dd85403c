/*
 * Turns a web page's share request into a native share. The handler reads five arguments from the
 * bridge call and stringifies each one. It builds a ShareBean tagged with the page name web_view
 * and passes it to a ShareService that it finds through ServiceLoader. The page gets its answer
 * through a JsCallbackSender, which is built from the same bridge parameter and this handler.
 */
package app.bridge6

import androidx.appcompat.app.AppCompatActivity
import app.sharing.ShareService
import app.webbridge.BaseBridgeParam
import com.sellafen.slytherin.biz_common.bean.CallBackParameter
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView
import bridge.BaseRequestHandler
import com.lorvodex.spi.service.ServiceLoader

class ShareJsHandler(val activity: AppCompatActivity, @JvmField val webView: WebView) : BaseRequestHandler() {

    internal class ShareParamTypeToken : TypeToken<CallBackParameter>()

    override fun handleRequest(baseBridgeParam: BaseBridgeParam) {
        val args = baseBridgeParam.args
        val longPic = args.get("longPic").toString()
        val xhsTitle = args.get("xhsTitle").toString()
        val dyTitle = args.get("dyTitle").toString()
        val xhsDesc = args.get("xhsDesc").toString()
        val dyDesc = args.get("dyDesc").toString()
        val shareBean = ShareBean.Builder()
            .cover(longPic)
            .xhsTitle(xhsTitle)
            .xhsDesc(xhsDesc)
            .dyTitle(dyTitle)
            .dyDesc(dyDesc)
            .pageName("web_view")
            .build()

        /**
         * If no ShareService is registered, the request is dropped and the page never gets a
         * callback.
         */
        val service: ShareService? = ServiceLoader.with(ShareService::class.java).service
        if (service != null) {
            service.share(activity, shareBean, JsCallbackSender(0, baseBridgeParam, this))
        }
    }
}
