/*
 * Shares the bean through ShareBitmapXhsSuspend, which also receives the dialog's activity;
 * execute collects the resulting flow and reports failures as a toast.
 */
package app.ui.dispatch

import app.share.viewmodel.ShareBitmapXhsSuspend
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import toast.ToastUtils

/**
 * 小红书分享的协程逻辑
 */
internal class XhsShareCoroutine(
    private val dialog: ShareDialog,
    private val bean: ShareBean
) {
    suspend fun execute() {
        dialog.shareViewModel?.let { viewModel ->
            flow(ShareBitmapXhsSuspend(dialog.activity, viewModel, bean)).onStart {
            }.catch {
                ToastUtils.showText(it.message)
            }.collect {
            }
        }
    }
}
