package app.share.viewmodel

import com.ixrara.slytherin.data.bean.share.ShareBean
import com.sellafen.slytherin.share.viewmodel.ShareViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * The flow body that shares shareBean to WeChat: scene 0 is a chat, 1 the moments timeline.
 * Emits one value once the share call has returned.
 */
class ShareToWechatFlow(
    private val viewModel: ShareViewModel,
    private val shareBean: ShareBean,
    private val scene: Int
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(owner: FlowCollector<Any?>) {
        viewModel.store.shareToWechat(shareBean, scene)
        owner.emit(Any())
    }
}
