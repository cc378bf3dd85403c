package dispatch

import android.content.DialogInterface
import com.dorbevo.sigma.account.activity.TalkWithDevActivity
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * The confirm button of the "open WeChat" dialog; kind 1 opens the customer-service chat through
 * the given WeChat API.
 */
class WeChatOpenClickListener(private val api: IWXAPI, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            1 -> TalkWithDevActivity.openCustomerServiceChat(api)
        }
    }
}
