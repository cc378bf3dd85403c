/*
 * Saves a list of image paths through SaveMultiImageToLocalSuspend and reports the outcome with a
 * toast. invoke builds a flow whose emitting block runs on the IO dispatcher and sends its
 * failures to SaveMultiImageErrorSuspend. It shows the dialog's loading view before collection
 * starts. Each emitted list goes to SaveResultCollector, which hides that view and picks the
 * message.
 */
package app.ui.dispatch

import app.resources.LanguageManager
import app.share.viewmodel.SaveMultiImageErrorSuspend
import app.share.viewmodel.SaveMultiImageToLocalSuspend
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.share.dialog.ShareDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import toast.ToastUtils

/**
 * 保存多图任务
 * 处理多图批量保存到本地相册
 */
class SaveMultiImageTask(
    private val dialog: ShareDialog,
    private val imagePaths: List<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Without a view model the call ends at once: nothing is saved and the loading view never
        // appears.
        if (dialog.shareViewModel == null) return

        // Operator order matters here. flowOn moves only the block above it to IO, and catch sees
        // only failures from that block. onStart sits below both, so its action runs in the
        // caller's context and an exception it throws is not caught here.
        val saveFlow = flow<List<String?>>(SaveMultiImageToLocalSuspend(imagePaths))
            .flowOn(Dispatchers.IO)
            .catch(SaveMultiImageErrorSuspend())
            .onStart(ShowSaveDialogAction(dialog))

        saveFlow.collect(SaveResultCollector(dialog, imagePaths))
    }

    /**
     * 开始保存时显示加载框
     */
    private class ShowSaveDialogAction(private val dialog: ShareDialog) : suspend (FlowCollector<List<String?>>) -> Unit {
        override suspend fun invoke(p1: FlowCollector<List<String?>>) {
            dialog.lazyValue.value.show()
        }
    }

    /**
     * 保存结果收集器
     */
    private class SaveResultCollector(
        private val dialog: ShareDialog,
        private val imagePaths: List<String>
    ) : FlowCollector<List<String?>> {

        override suspend fun emit(value: List<String?>) {
            // The loading view is hidden only here, when a result arrives, and only if it is still
            // showing.
            if (dialog.lazyValue.value.isShowing) {
                dialog.lazyValue.value.dismiss()
            }

            val total = imagePaths.size
            // Counts entries that are neither null nor empty. For example, with 3 paths and a
            // result of ["a", null, "b"], successCount is 2, which selects the "2/3" partial
            // message. The total comes from imagePaths, not from the size of the result.
            val successCount = value.count { !it.isNullOrEmpty() }

            if (value.isEmpty()) {
                ToastUtils.showText(LanguageManager.getLocalizedString(R.string.share_saveFailed))
            } else if (successCount == total) {
                ToastUtils.showText("已保存${successCount}张图片至相册")
            } else if (successCount > 0) {
                ToastUtils.showText("已保存${successCount}/${total}张图片至相册")
            } else {
                ToastUtils.showText(LanguageManager.getLocalizedString(R.string.share_saveFailed))
            }
        }
    }
}
