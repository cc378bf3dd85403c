package share

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import wechat.WeChatLoginHelper
import java.io.File

/**
 * Shares the saved cover image to WeChat in [scene] (the WeChat share scene), as ShareHelper does
 * for a share without a link. A null file shares nothing. kind only tells the call sites apart.
 */
class ShareResultCallback(private val scene: Int, private val kind: Int) : (File?) -> Unit {

    override fun invoke(file: File?) {
        if (file == null) return
        val image = WXImageObject()
        image.imagePath = file.absolutePath
        val req = SendMessageToWX.Req()
        // Current millis serves as the transaction id of the request, as for a web page share.
        req.transaction = System.currentTimeMillis().toString()
        req.message = WXMediaMessage(image)
        req.scene = scene
        WeChatLoginHelper.getApi()?.sendReq(req)
    }
}
