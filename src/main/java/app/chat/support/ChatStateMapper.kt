/*
 * Kind 0 casts the target to ChatFragment and the value to the layout binding, then updates the
 * to-bottom button's visibility. Other kinds cast the target to an item list and the value to
 * DataImportState, and return a copy with a localized-title group, flag as
 * isRequestNotificationPermission and the same list as allAppsVoList.
 */
package app.chat.support

import com.dorbevo.sigma.chat.databinding.FragmentChatLayoutBinding
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.state.DataImportState
import app.health.model.AppGroup
import app.health.model.TitleBean
import app.resources.LanguageManager

// Shared mapper: kind 0 updates the chat fragment's bottom button visibility, other kinds build a new data import state.
class ChatStateMapper(
    private val kind: Int,
    private val flag: Boolean,
    private val target: Any
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val fragment = target as ChatFragment
            val binding = value as FragmentChatLayoutBinding
            val view = binding.ivToBottom
            // When flag equals the stored visibility nothing is posted, so repeated calls with the
            // same flag do not queue another task.
            if (fragment.toBottomVisible != flag) {
                fragment.toBottomVisible = flag
                // The previous task is removed before the new one is posted, so only the latest
                // visibility change runs. A 0 ms delay still defers it to the view's message
                // queue.
                fragment.toBottomHideRunnable?.let { view.removeCallbacks(it) }
                val runnable = BottomButtonVisibilityTask(fragment, view, flag)
                fragment.toBottomHideRunnable = runnable
                view.postDelayed(runnable, 0L)
            }
            Unit
        }
        else -> {
            // The same items list fills both the group and allAppsVoList.
            @Suppress("UNCHECKED_CAST")
            val items = target as List<Nothing>
            (value as DataImportState).copy(AppGroup(
                TitleBean(LanguageManager.getLocalizedString(R.string.dataSync_linkWatchSyncData)),
                items
            ), isRequestNotificationPermission = flag, allAppsVoList = items)
        }
    }
}
