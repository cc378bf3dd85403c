/*
 * Turns a web page's share request into a ShareBean tagged with page name "web_view". It hands the
 * bean, with the activity and a JsCallbackHandler for this request, to the ShareService the
 * ServiceLoader finds.
 */
package app.bridge6

import bridge.BaseRequestHandler
import androidx.appcompat.app.AppCompatActivity
import app.webbridge.BaseBridgeParam
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.tencent.smtt.sdk.WebView
import com.lorvodex.spi.service.ServiceLoader
import app.sharing.ShareService

class ShareHandler(private val activity: AppCompatActivity, @JvmField val webView: WebView) :
    BaseRequestHandler() {
    override fun handleRequest(param: BaseBridgeParam) {
        // A missing argument becomes the text "null" here, since toString on a null value returns
        // that string.
        val img = param.args["img"].toString()
        val link = param.args["link"].toString()
        val title = param.args["title"].toString()
        val desc = param.args["desc"].toString()
        val bean = ShareBean.Builder().cover(img).link(link).title(title).desc(desc)
            .pageName("web_view").build()
        val service = ServiceLoader.with(ShareService::class.java).service
        // Without a registered service the request ends here and no callback is made.
        if (service != null) {
            val callback = JsCallbackHandler(0, param, this)
            service.share(activity, bean, callback)
        }
    }
}
