/*
 * Handles the diary list's load-more gesture. When the fragment has a request, a non-empty
 * nextCursor and hasMore set, it copies the request with that cursor and launches a fetch in the
 * view model's scope; otherwise it closes the footer and marks no more data. Pull-to-refresh does
 * nothing here.
 */
package diary.track;

import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import app.diary.cluster.FetchSportListDataAction;
import app.callaren.CallaRenSportListRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel;
import com.dorbevo.sigma.run.fragment.diary.DiaryTrackListFragment;

import kotlinx.coroutines.BuildersKt;

public final class DiaryTrackRefreshListener implements OnRefreshLoadMoreListener {
    public final DiaryTrackListFragment fragment;

    public DiaryTrackRefreshListener(DiaryTrackListFragment diaryTrackListFragment) {
        this.fragment = diaryTrackListFragment;
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
    public final void onLoadMore(RefreshLayout refreshLayout) {
        DiaryTrackListFragment diaryTrackListFragment = this.fragment;
        CallaRenSportListRequest finalRequest = diaryTrackListFragment.request;
        String nextCursor = diaryTrackListFragment.nextCursor;
        // z becomes true only for a non-null, non-empty cursor, and it is checked only when a
        // request exists.
        boolean z = false;
        if (finalRequest != null) {
            if (nextCursor != null && nextCursor.length() != 0) {
                z = true;
            }
            if (z && diaryTrackListFragment.hasMore) {
                CallaRenNewViewModel callaRenNewViewModel = diaryTrackListFragment.getViewModel();
                // Only the cursor changes; runway, city, country and limit are kept, so each page
                // repeats the first query from a new position.
                CallaRenSportListRequest param = finalRequest.copy(finalRequest.getRunwayId(), finalRequest.getCityCode(), finalRequest.getCountryCode(), nextCursor, finalRequest.getLimit());
                FetchSportListDataAction action = new FetchSportListDataAction(callaRenNewViewModel, param);
                // launch does not wait for the fetch, so the footer stays loading until response
                // handling calls finishLoadMore.
                BuildersKt.launch(callaRenNewViewModel.getViewModelScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> action.run(continuation));
                return;
            }
        }
        // Reached when there is no request, no cursor, or hasMore is false; for example, a cursor
        // of "" with hasMore true still ends paging here.
        diaryTrackListFragment.getBinding().refreshLayout.finishLoadMore(500);
        diaryTrackListFragment.getBinding().refreshLayout.setNoMoreData(true);
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnRefreshListener
    public final void onRefresh(RefreshLayout refreshLayout) {
    }
}
