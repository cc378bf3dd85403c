/*
 * Appends the next page of sport notes to the diary track list and updates the fragment's paging
 * state from the response. invoke creates a fresh instance through create, which holds the
 * response, and then runs the body once without suspending. The nextCursor and hasMore it writes
 * are the fields DiaryTrackRefreshListener.onLoadMore reads before requesting another page, so the
 * two classes form the load-more loop.
 */
package diary.track;

import kotlin.collections.CollectionsKt;

import app.callaren.CallaRenNewSportListResponse;
import app.school.dto.SelsaRix;

import com.dorbevo.sigma.run.fragment.diary.DiaryTrackListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.diary.DiaryTrackListFragment$observeNextPageResponse$2", f = "DiaryTrackListFragment.kt", l = {}, m = "invokeSuspend")
public final class DiaryTrackNextPageContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiaryTrackListFragment fragment;
    public Object response;

    public DiaryTrackNextPageContinuation(DiaryTrackListFragment diaryTrackListFragment, Continuation<? super DiaryTrackNextPageContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = diaryTrackListFragment;
    }

    @Override
    public final Object invoke(Object response, Object continuation) {
        return ((DiaryTrackNextPageContinuation) (Object) create(response, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object response, Continuation<?> continuation) {
        DiaryTrackNextPageContinuation diaryTrackNextPageContinuation = new DiaryTrackNextPageContinuation(this.fragment, (Continuation) continuation);
        diaryTrackNextPageContinuation.response = response;
        return (Continuation<Unit>) (Continuation) diaryTrackNextPageContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List emptyList;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CallaRenNewSportListResponse callaRenNewSportListResponse = (CallaRenNewSportListResponse) this.response;
        // A null response returns at once, without ending the load-more footer or changing the
        // paging state.
        if (callaRenNewSportListResponse == null) {
            return Unit.INSTANCE;
        }
        DiaryTrackListFragment diaryTrackListFragment = this.fragment;
        // The list is cast to ArrayList below, so the fragment must return an ArrayList here or
        // addAll throws ClassCastException.
        List<SelsaRix> items = diaryTrackListFragment.getItems();
        List<SelsaRix> sportNoteList = callaRenNewSportListResponse.getSportNoteList();
        // A missing note list counts as empty, so the cursor and flags are still updated for that
        // page.
        if (sportNoteList == null) {
            emptyList = CollectionsKt.emptyList();
        } else {
            emptyList = sportNoteList;
        }
        ((ArrayList) items).addAll(emptyList);
        // Paging state is copied as sent, even when hasMore is false or the cursor is null;
        // onLoadMore checks both before fetching again.
        diaryTrackListFragment.nextCursor = callaRenNewSportListResponse.getNextCursorIndex();
        diaryTrackListFragment.hasMore = callaRenNewSportListResponse.getHasMore();
        // finishLoadMore(500) ends the footer's loading state after a 500 ms delay.
        diaryTrackListFragment.getBinding().refreshLayout.finishLoadMore(500);
        SmartRefreshLayout smartRefreshLayout = diaryTrackListFragment.getBinding().refreshLayout;
        // No more data unless the server reports more pages and a non-empty cursor
        boolean z = true;
        // For example, hasMore true with a cursor of "" or null still sets no-more-data; only
        // hasMore true with a cursor such as "20" keeps loading enabled.
        if (callaRenNewSportListResponse.getHasMore()) {
            String nextCursorIndex = callaRenNewSportListResponse.getNextCursorIndex();
            if (nextCursorIndex != null && nextCursorIndex.length() != 0) {
                z = false;
            }
        }
        smartRefreshLayout.setNoMoreData(z);
        // Called last, after the items, the paging fields and the footer state are all set.
        diaryTrackListFragment.postScrollAction();
        return Unit.INSTANCE;
    }
}
