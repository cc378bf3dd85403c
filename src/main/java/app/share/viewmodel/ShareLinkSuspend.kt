/*
 * Shares a ShareBean as link text when its link is set. Otherwise it saves the cover through the
 * store and shares the saved file. It emits exactly one Boolean: true after either share call
 * returns, false when no file path came back.
 */
package app.share.viewmodel

import android.app.Activity
import com.sellafen.slytherin.share.viewmodel.ShareViewModel
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

/**
 * 分享 - 有链接时分享链接，否则保存封面并分享图片
 */
private suspend fun shareLinkSuspend(
    owner: FlowCollector<Boolean>,
    viewModel: ShareViewModel,
    activity: Activity,
    shareBean: ShareBean
) {
    // A null, empty or whitespace-only link takes the image route.
    if (!shareBean.link.isNullOrBlank()) {
        viewModel.store.shareLinkText(activity, shareBean)
        owner.emit(true)
    } else {
        val p = viewModel.store.saveCoverToStorage(activity, shareBean)
        // A null path means there is nothing to share, so false is emitted without calling
        // shareImageFile.
        if (p != null) {
            viewModel.store.shareImageFile(activity, File(p))
            owner.emit(true)
        } else {
            owner.emit(false)
        }
    }
}

/**
 * The flow body callers pass to flow { }: runs shareLinkSuspend for this share.
 */
class ShareLinkSuspend(
    private val activity: Activity,
    private val viewModel: ShareViewModel,
    private val shareBean: ShareBean
) : suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(owner: FlowCollector<Boolean>) = shareLinkSuspend(owner, viewModel, activity, shareBean)
}
