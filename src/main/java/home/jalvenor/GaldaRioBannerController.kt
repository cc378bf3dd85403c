/*
 * Drives the home banner's visibility and its impression tracking. Callers set activityInfo and
 * enabled, then call updateBanner, which recomputes which views show. It logs an impression only
 * when the banner turns from hidden to shown.
 */
package home.jalvenor

import android.content.Context
import androidx.core.view.isVisible
import app.banner.GaldaRioBannerResponse
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.dorbevo.sigma.databinding.FragmentHomeBinding
import com.dorbevo.sigma.run.galdario.viewmodel.GaldaRioBannerViewModel

class GaldaRioBannerController(
    @JvmField val binding: FragmentHomeBinding,
    private val contextProvider: () -> Context?,
    private val viewModel: GaldaRioBannerViewModel,
    private val isLoggedInProvider: () -> Boolean
) {
    @JvmField var activityInfo: GaldaRioBannerResponse? = null
    @JvmField var enabled = false

    private var loading = false
    /**
     * Holds the visibility from the previous updateBanner call, which is compared with the new one
     * to detect a hidden-to-shown change.
     */
    var wasShown: Boolean = false
    var dismissed= false
    fun updateBanner() {
        val shouldShow = enabled && !loading && !dismissed
        binding.backgroundImage.isVisible = shouldShow
        // When the banner is disabled or dismissed, the clear button and tips keep whatever
        // visibility they last had.
        if (enabled && !dismissed) {
            binding.schoolClearButton.isVisible = true
            // Tips show only when the user is logged in and the banner is hidden; for example,
            // logged in while loading gives shouldShow false, so the tips are visible.
            val shouldHideTips = !isLoggedInProvider.invoke() || shouldShow
            binding.sigTips.isVisible = !shouldHideTips
        }

        // 仅在首次进入显示时记录卡片展示事件
        if (shouldShow && !wasShown) {
            val activityId = activityInfo?.activityId?.toString()
            val joined = activityInfo?.joined
            val userJoinStatus = if (joined == true) "joined" else "new"

            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                eventId = 114999
                pageName = "running_map_page"
                eventName = "running_calorie_banner"
                eventType = EventType.IMPRESSION
                addParam("activity_id", activityId ?: "")
                addParam("user_join_status", userJoinStatus)
            })
        }
        wasShown = shouldShow
    }
}
