package typetoken

import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialLoadMoreRecyclerView
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabViewHolder

/**
 * The timeline scroll listener of a media tab. The first scroll after new data and scrolls the
 * holder starts itself (autoScrollEnabled cleared) don't count as the user's; once scrolling
 * settles, later scrolls count as the user's again.
 */
class TimelineScrollListener(private val holder: MaterialFormTabViewHolder) :
    MaterialLoadMoreRecyclerView.OnScrollCallback {

    override fun onScrolled2() {
        AppLog.logInfo(
            "MaterialFormTabViewHolder",
            "onScroll called, firstOnScrollCallback is ${holder.dataLoaded}, isByUserManualScroll is ${holder.autoScrollEnabled}"
        )
        if (!holder.dataLoaded && holder.autoScrollEnabled) {
            AppLog.logInfo("MaterialFormTabViewHolder", "matchTimelineShowCondition called, result is false")
        }
        holder.dataLoaded = false
    }

    override fun onStateChanged(newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            holder.autoScrollEnabled = true
        }
    }
}
