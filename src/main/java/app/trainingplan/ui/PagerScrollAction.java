/*
 * Callback that starts two coroutines in the captured scope. One runs ScrollToPageEffect with the
 * selected page state, pager state and page index. The other runs SelectTodayEffect with the
 * drag-drop controller and the loading state.
 */
package app.trainingplan.ui;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.drag.DragDropListController;
import com.dorbevo.sigma.compose.trainingplan.screen.ScrollToPageEffect;
import com.dorbevo.sigma.compose.trainingplan.screen.SelectTodayEffect;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PagerScrollAction implements Function0 {
    public final CoroutineScope $scope;
    public final State $isLoading;
    public final DragDropListController $plan;
    public final int $pageIndex;
    public final MutableState $selectedPage$delegate;
    public final PagerState $pagerState;

    /**
     * Parameter order differs from field order: callers pass the page index first and the scope
     * last.
     */
    public PagerScrollAction(int pageIndex, PagerState pagerState, MutableState selectedPage, State isLoading, DragDropListController plan, CoroutineScope scope) {
        this.$scope = scope;
        this.$selectedPage$delegate = selectedPage;
        this.$pagerState = pagerState;
        this.$pageIndex = pageIndex;
        this.$plan = plan;
        this.$isLoading = isLoading;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState mutableState = this.$selectedPage$delegate;
        CoroutineScope coroutineScope = this.$scope;
        // Both launches return at once, so the two effects run as independent jobs. Neither waits
        // for the other, and their completion order is not fixed.
        BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (scope, continuation) -> new ScrollToPageEffect(mutableState, this.$pagerState, this.$pageIndex).invoke(continuation));
        BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (scope, continuation) -> new SelectTodayEffect(this.$plan, this.$isLoading).invoke(continuation));
        // The jobs are not kept, so this callback cannot cancel them; only cancelling the scope
        // stops them.
        return Unit.INSTANCE;
    }
}
