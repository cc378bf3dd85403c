/*
 * Works like the argument 0 variant but passes 1 to ShareToWechatFlow: execute suspends while the
 * flow is collected, and a failure surfaces only as a toast message.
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
 * 微信朋友圈分享的协程逻辑
 */
internal class WechatMomentsShareCoroutine(
    private val dialog: ShareDialog,
    private val bean: ShareBean
) {
    suspend fun execute() {
        dialog.shareViewModel?.let { viewModel ->
            flow(ShareToWechatFlow(viewModel, bean, 1)).onStart {
            }.catch {
                // Because the error is caught here, the caller of execute never receives the
                // exception.
                ToastUtils.showText(it.message)
            }.collect {
            }
        }
    }
}
