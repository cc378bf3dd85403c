/*
 * Shows a paged list of SelsaRix records inside a refresh layout where only load-more is enabled.
 * Callers hand in a page through submitPayload. If the view is not there yet, the page waits in
 * pendingPayload until the end of onViewCreated. applyPayload copies the page into items, keeps
 * the request and cursor for the next load, updates the footer, and rebuilds the list.
 * DiaryTrackRefreshListener handles load-more, and DiaryTrackNextPageContinuation handles changes
 * to sportNoteResponse in the shared view model.
 */
package com.dorbevo.sigma.run.fragment.diary

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentDiaryTrackListBinding
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel
import com.dorbevo.sigma.run.view.diary.DiaryHeaderData
import com.scwang.smart.refresh.footer.ClassicsFooter
import diary.track.DiaryTrackNextPageContinuation
import diary.track.DiaryTrackRefreshListener
import app.callaren.CallaRenSportListRequest
import app.school.dto.SelsaRix

class DiaryTrackListFragment : BaseFragment(R.layout.fragment_diary_track_list), MavericksView {

    override fun getPageId() = "callaren_page"
    override fun getPageName() = "diary_time"
    override fun getPageIndex() = 84455
    private val viewBinding by viewBinding(FragmentDiaryTrackListBinding::bind)
    val binding: FragmentDiaryTrackListBinding get() = viewBinding
    val viewModel: CallaRenNewViewModel by activityViewModel()

    val items = mutableListOf<SelsaRix>()
    var filter: DiaryHeaderData? = null
    var placeholderBitmap: Bitmap? = null
    var clickListener: View.OnClickListener? = null
    /**
     * These three are plain JVM fields, so Java callers can read and set them directly.
     */
    @JvmField var request: CallaRenSportListRequest? = null
    @JvmField var nextCursor: String? = null
    @JvmField var hasMore: Boolean = false

    data class PendingPayload(
        val list: List<SelsaRix>,
        val nextCursor: String?,
        val hasMore: Boolean,
        val request: CallaRenSportListRequest
    )

    private var pendingPayload: PendingPayload? = null
    var pendingFilter: DiaryHeaderData? = null

    fun submitPayload(
        list: List<SelsaRix>,
        nextCursor: String?,
        hasMore: Boolean,
        request: CallaRenSportListRequest
    ) {
        val payload = PendingPayload(list, nextCursor, hasMore, request)
        // applyPayload works through viewBinding, which needs the view, so without a view the page
        // is held back. A second early call overwrites the first.
        if (view == null) {
            pendingPayload = payload
            return
        }
        applyPayload(payload)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.refreshLayout.let { refreshLayout ->
            val footer = ClassicsFooter(context).apply {
                setAccentColor(Color.parseColor("#D6FFFFFF"))
                setTextSizeTitle(14f)
            }
            footer.setDrawableProgressSize(14f)
            refreshLayout.setRefreshFooter(footer)
            // Pull-to-refresh is off, leaving only footer load-more. Load-more is not offered
            // while the content is shorter than the list area.
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
            refreshLayout.setOnRefreshLoadMoreListener(DiaryTrackRefreshListener(this))
        }
        // uniqueOnly stops a response that was already delivered from being delivered again.
        viewModel.onEach(CallaRenNewState::sportNoteResponse, uniqueOnly(), DiaryTrackNextPageContinuation(this, null) as suspend (Any?) -> Unit)
        // A payload submitted before the view existed is applied now.
        val pending = pendingPayload
        if (pending != null) {
            pendingPayload = null
            // A held filter is taken only together with a pending payload. Otherwise it stays in
            // pendingFilter.
            pendingFilter?.let {
                pendingFilter = null
                filter = it
            }
            applyPayload(pending)
        }
    }

    override fun invalidate() {}

    private fun applyPayload(payload: PendingPayload) {
        items.clear()
        items.addAll(payload.list)
        // The stored request keeps every field except the cursor, which is blanked (load-more sets the next one).
        request = payload.request.copy(cursorIndex = "")
        nextCursor = payload.nextCursor
        hasMore = payload.hasMore
        viewBinding.refreshLayout.finishLoadMore(500)
        // No-more-data shows when hasMore is false or the cursor is null or empty. So hasMore=true
        // with a null cursor still stops load-more.
        viewBinding.refreshLayout.setNoMoreData(!hasMore || nextCursor.isNullOrEmpty())
        postScrollAction()
    }

    /**
     * Runs a CollectionLambda for this fragment inside withModels to rebuild the list.
     * applyPayload calls it after each page.
     */
    fun postScrollAction() {
        val buildModels = CollectionLambda(this, 14)
        viewBinding.list.withModels { buildModels(this) }
    }
}
