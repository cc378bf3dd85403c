/*
 * Passes a ShareBean, the dialog's activity and its view model to ShareQqSuspend, which runs as
 * the emitting block of a flow. The start action and the result collector both do nothing. The
 * only feedback this class gives is a toast with the message of any exception thrown by that block
 * or the start action.
 */
package app.ui.dispatch

import app.share.viewmodel.ShareQqSuspend
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import toast.ToastUtils

/**
 * 分享到QQ好友任务
 * 处理分享到QQ好友
 */
class ShareToQQFriendTask(
    private val dialog: ShareDialog,
    private val shareBean: ShareBean
) {

    suspend operator fun invoke() {
        // With no view model nothing runs and no feedback is shown.
        val viewModel = dialog.shareViewModel ?: return

        val shareFlow = flow<Any?>(ShareQqSuspend(
            dialog.activity,
            viewModel,
            shareBean
        ))

        // Because catch sits below onStart, an exception from either the start action or the share
        // block ends in the toast.
        shareFlow.onStart(ShareToQQFriendIdleAction())
            .catch(ShareToQQFriendErrorHandler())
            .collect(ShareToQQFriendResultCollector.INSTANCE)
    }

    /**
     * 开始分享时不做处理
     */
    private class ShareToQQFriendIdleAction : suspend (FlowCollector<Any?>) -> Unit {
        override suspend fun invoke(p1: FlowCollector<Any?>) {
        }
    }

    /**
     * 分享到QQ好友错误处理器
     */
    private class ShareToQQFriendErrorHandler : suspend (FlowCollector<Any?>, Throwable) -> Unit {
        override suspend fun invoke(p1: FlowCollector<Any?>, p: Throwable) {
            ToastUtils.showText(p.message)
        }
    }

    /**
     * 分享到QQ好友结果收集器
     */
    private class ShareToQQFriendResultCollector : FlowCollector<Any?> {
        companion object {
            val INSTANCE = ShareToQQFriendResultCollector()
        }

        /**
         * Every emitted value is discarded, so success produces no toast here.
         */
        override suspend fun emit(value: Any?) {
        }
    }
}
