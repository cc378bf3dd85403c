/*
 * Shares the bean through ShareToWechatFlow with argument 0, run as a flow that execute collects
 * to completion, and turns any thrown error into a toast.
 */
package app.ui.dispatch

import app.share.viewmodel.ShareToWechatFlow
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import toast.ToastUtils

/**
 * 微信好友分享的协程逻辑
 */
internal class WechatFriendShareCoroutine(
    private val dialog: ShareDialog,
    private val bean: ShareBean
) {
    suspend fun execute() {
        // A null view model makes execute return without sharing anything.
        dialog.shareViewModel?.let { viewModel ->
            flow(ShareToWechatFlow(viewModel, bean, 0)).onStart {
            }.catch {
                ToastUtils.showText(it.message)
            }.collect {
            }
        }
    }
}
