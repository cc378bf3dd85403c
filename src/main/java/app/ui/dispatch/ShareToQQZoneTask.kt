/*
 * Passes a ShareBean, the dialog's activity and its view model to ShareQzoneSuspend, which runs as
 * the emitting block of a flow. Starting does nothing, and any emitted result is ignored. The only
 * feedback from this class is a toast with the message of an exception thrown by the block or the
 * start action.
 */
package app.ui.dispatch

import app.share.viewmodel.ShareQzoneSuspend
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import toast.ToastUtils

/**
 * 分享到QQ空间任务
 * 处理分享到QQ空间
 */
class ShareToQQZoneTask(
    private val dialog: ShareDialog,
    private val shareBean: ShareBean
) {

    suspend operator fun invoke() {
        // A null view model ends the call before any flow is built.
        val viewModel = dialog.shareViewModel ?: return

        val shareFlow = flow<Any?>(ShareQzoneSuspend(
            dialog.activity,
            viewModel,
            shareBean
        ))

        // catch is placed after onStart, so it covers failures from both the empty start action
        // and the share block, but not from the collector.
        shareFlow.onStart(ShareToQQZoneIdleAction())
            .catch(ShareToQQZoneErrorHandler())
            .collect(ShareToQQZoneResultCollector.INSTANCE)
    }

    /**
     * 开始分享时不做处理
     */
    private class ShareToQQZoneIdleAction : suspend (FlowCollector<Any?>) -> Unit {
        override suspend fun invoke(p1: FlowCollector<Any?>) {
        }
    }

    /**
     * 分享到QQ空间错误处理器
     */
    private class ShareToQQZoneErrorHandler : suspend (FlowCollector<Any?>, Throwable) -> Unit {
        override suspend fun invoke(p1: FlowCollector<Any?>, p: Throwable) {
            ToastUtils.showText(p.message)
        }
    }

    /**
     * 分享到QQ空间结果收集器
     */
    private class ShareToQQZoneResultCollector : FlowCollector<Any?> {
        companion object {
            val INSTANCE = ShareToQQZoneResultCollector()
        }

        /**
         * Results are ignored; no toast follows a successful share.
         */
        override suspend fun emit(value: Any?) {
        }
    }
}
