/*
 * Resets the request state of PKRankingFragment when its error flow emits a non-null message. It
 * clears the loading flag, the pending flag and the current request, and stops the pull-to-refresh
 * spinner if it is running. The load-more footer is set to its error state only when a page
 * request was pending. The message is then logged under the fragment's tag.
 */
package app.pk.observers;

import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter;
import com.dorbevo.sigma.run.pk.PKRankingFragment;
import com.dorbevo.sigma.run.pk.PullToRefreshLayout;

import app.log.AppLog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRankingFragment$setupSubscriptions$8", f = "PKRankingFragment.kt", l = {}, m = "invokeSuspend")
public final class PKRankingErrorCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final PKRankingFragment fragment;

    public PKRankingErrorCollector(PKRankingFragment fragment, Continuation<? super PKRankingErrorCollector> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        PKRankingErrorCollector continuation = new PKRankingErrorCollector(this.fragment, (Continuation) completion);
        continuation.value = value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PKRankingErrorCollector) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        String it = (String) this.value;
        if (it != null) {
            PKRankingFragment $this$setRefreshing$iv = this.fragment;
            // isPendingRefresh is captured before it is cleared, so the footer decision below uses
            // the value at the time of the error.
            boolean isPendingRefresh = $this$setRefreshing$iv.isPendingRefresh;
            $this$setRefreshing$iv.isLoadingMore = false;
            $this$setRefreshing$iv.isPendingRefresh = false;
            // currentRequest is cleared together with both flags, so no request remains recorded
            // as in flight after a failure.
            $this$setRefreshing$iv.currentRequest = null;
            PullToRefreshLayout pullToRefreshLayout = $this$setRefreshing$iv.binding.pkRankingPullRefresh;
            // setRefreshing(false) is called only while the layout reports that it is refreshing.
            if (pullToRefreshLayout.refreshing) {
                pullToRefreshLayout.setRefreshing(false);
            }
            // A failed page request shows the footer error; a failed full refresh leaves the
            // footer as it was.
            if (isPendingRefresh) {
                LoadMoreWrapperAdapter loadMoreWrapperAdapter = this.fragment.loadMoreAdapter;
                if (loadMoreWrapperAdapter == null) {
                    loadMoreWrapperAdapter = null;
                }
                loadMoreWrapperAdapter.setState(LoadMoreWrapperAdapter.LoadState.ERROR);
            }
            // The error text is appended to a fixed prefix and logged at error level under the tag
            // PKRankingFragment.
            AppLog.logError("PKRankingFragment", "请求失败: ".concat(it));
        }
        return Unit.INSTANCE;
    }
}
