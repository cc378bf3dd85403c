/*
 * Saves one image described by a ShareBean through SaveBitmapToLocalSuspend and shows a toast for
 * the outcome. invoke runs that block as a flow with the dialog's activity and view model. It
 * attaches an empty start action and a handler that toasts any exception message. A shared
 * stateless collector then maps the emitted string to a success or failure text.
 */
package app.ui.dispatch

import app.resources.LanguageManager
import app.share.viewmodel.SaveBitmapToLocalSuspend
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import toast.ToastUtils

/**
 * 保存到本地任务
 * 处理图片保存到本地相册
 */
class SaveToLocalTask(
    private val dialog: ShareDialog,
    private val shareBean: ShareBean
) {

    suspend operator fun invoke() {
        // A missing view model ends the call silently, with no toast.
        val viewModel = dialog.shareViewModel ?: return

        val saveFlow = flow<String?>(SaveBitmapToLocalSuspend(
            dialog.activity,
            viewModel,
            shareBean
        ))

        // onStart sits above catch, so failures in the start action or the save block both reach
        // the error handler. Exceptions thrown inside the collector are not caught. No flowOn is
        // applied, so the block runs in the caller's context.
        saveFlow.onStart(SaveToLocalIdleAction())
            .catch(SaveToLocalErrorHandler())
            .collect(SaveToLocalResultCollector.INSTANCE)
    }

    /**
     * 开始保存时不做处理
     */
    private class SaveToLocalIdleAction : suspend (FlowCollector<String?>) -> Unit {
        override suspend fun invoke(p1: FlowCollector<String?>) {
        }
    }

    /**
     * 保存到本地错误处理器
     */
    private class SaveToLocalErrorHandler : suspend (FlowCollector<String?>, Throwable) -> Unit {
        override suspend fun invoke(p1: FlowCollector<String?>, p: Throwable) {
            ToastUtils.showText(p.message)
        }
    }

    /**
     * 保存到本地结果收集器
     */
    private class SaveToLocalResultCollector : FlowCollector<String?> {
        companion object {
            val INSTANCE = SaveToLocalResultCollector()
        }

        override suspend fun emit(value: String?) {
            // A null, empty or whitespace-only result counts as a failed save; any other string
            // means the image was saved.
            if (value.isNullOrBlank()) {
                ToastUtils.showText(LanguageManager.getLocalizedString(R.string.share_saveFailed))
            } else {
                ToastUtils.showText(LanguageManager.getLocalizedString(R.string.share_savedToAlbum))
            }
        }
    }
}
