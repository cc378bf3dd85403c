package app.ui.dispatch

import app.resources.LanguageManager
import com.sellafen.slytherin.biz_common.R
import kotlinx.coroutines.flow.FlowCollector
import toast.ToastUtils

/**
 * Shows whether the image was saved: a null or blank path means the save failed.
 */
object SaveResultCollector : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A whitespace-only path such as "  " counts as a failed save, like null.
        if (value == null || value.isBlank()) {
            ToastUtils.showText(
                LanguageManager.getLocalizedString(
                    R.string.share_saveFailed
                )
            )
        } else {
            ToastUtils.showText(
                LanguageManager.getLocalizedString(
                    R.string.share_savedToAlbum
                )
            )
        }
    }

}
