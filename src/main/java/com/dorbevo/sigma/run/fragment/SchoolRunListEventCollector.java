/*
 * Handles each BaseResponse passed to invoke for the school run ranking list. The ranking data of
 * a successful response goes to the list view model through updateState, and a failed response
 * shows its message as a toast. create puts the incoming value into L$0 on a fresh instance, and
 * invoke runs that instance's invokeSuspend at once.
 */
package com.dorbevo.sigma.run.fragment;

import app.lambdas.LambdaDispatcher;
import app.response.BaseResponse;
import app.school3.SchoolUserRankingResponse;
import com.dorbevo.sigma.run.viewmodel.SchoolRunListViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.run.fragment.SchoolRunListFragment$initListener$4", f = "SchoolRunListFragment.kt", l = {}, m = "invokeSuspend")
public final class SchoolRunListEventCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Holds the value given to create; invokeSuspend reads it as a BaseResponse.
    public Object L$0;
    public final SchoolRunListFragment this$0;

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        SchoolRunListEventCollector schoolRunListEventCollector = new SchoolRunListEventCollector(this.this$0, (kotlin.coroutines.Continuation) continuation);
        schoolRunListEventCollector.L$0 = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) schoolRunListEventCollector;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call builds a new instance for its argument, so separate responses never share L$0.
        return ((SchoolRunListEventCollector) (Object) create((BaseResponse) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The body has no suspension point, so this marker is never returned and the method
        // finishes in one pass.
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before the response is
        // read.
        kotlin.ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) this.L$0;
        if (baseResponse.getSuccess()) {
            SchoolRunListFragment fragment = this.this$0;
            SchoolRunListFragment.Companion companion = SchoolRunListFragment.Companion;
            SchoolRunListViewModel viewModel = fragment.getViewModel();
            SchoolUserRankingResponse data = (SchoolUserRankingResponse) baseResponse.getData();
            // The success data is cast to SchoolUserRankingResponse and passed, together with the
            // view model, to the state update.
            viewModel.updateState(new LambdaDispatcher(11, data, viewModel));
            int unused = this.this$0.getRankTag();
        } else {
            com.hjq.toast.Toaster.show(baseResponse.getMsg());
        }
        return kotlin.Unit.INSTANCE;
    }

    public SchoolRunListEventCollector(SchoolRunListFragment schoolRunListFragment, kotlin.coroutines.Continuation<? super SchoolRunListEventCollector> continuation) {
        // An arity of 2 matches the Function2 shape: the response and the continuation.
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.this$0 = schoolRunListFragment;
    }
}
