package com.dorbevo.sigma.run.fragment;

import app.lambdas.LambdaDispatcher;
import app.response.BaseResponse;
import app.school3.SchoolUserRankingResponse;
import com.dorbevo.sigma.run.viewmodel.SchoolRunListViewModel;

/**
 * Coroutine body that handles each BaseResponse for SchoolRunListFragment. It has no suspension
 * points, so invokeSuspend runs from start to finish in a single call.
 */
@q80.e(c = "com.dorbevo.sigma.run.fragment.SchoolRunListFragment$initListener$4", f = "SchoolRunListFragment.kt", l = {}, m = "invokeSuspend")
public final class SchoolRunListEventCollector extends q80.i_2 implements v80.o_2 {
    public Object L$0;
    public final SchoolRunListFragment this$0;

    @Override
    public final o80.d_2<j80.n> create(Object obj, o80.d_2<?> continuation) {
        // Each emission gets a fresh instance, so each response keeps its own L$0.
        SchoolRunListEventCollector schoolRunListEventCollector = new SchoolRunListEventCollector(this.this$0, (o80.d_2) continuation);
        schoolRunListEventCollector.L$0 = obj;
        return (o80.d_2<j80.n>) (o80.d_2) schoolRunListEventCollector;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SchoolRunListEventCollector) (Object) create((BaseResponse) obj, (o80.d_2) continuation)).invokeSuspend(j80.n.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p80.a_2 suspended = p80.a_2.COROUTINE_SUSPENDED;
        j80.h_2.b(obj);
        BaseResponse baseResponse = (BaseResponse) this.L$0;
        // On success the ranking data is submitted to the view model; on failure only the response
        // message is passed on.
        if (baseResponse.getSuccess()) {
            SchoolRunListFragment fragment = this.this$0;
            SchoolRunListFragment.Companion companion = SchoolRunListFragment.Companion;
            SchoolRunListViewModel viewModel = (SchoolRunListViewModel) fragment.schoolRunListViewModel$delegate.getValue();
            SchoolUserRankingResponse data = (SchoolUserRankingResponse) baseResponse.getData();
            viewModel.submit(new LambdaDispatcher(11, data, viewModel));
            int unused = this.this$0.rankTag;
        } else {
            com.airbnb.epoxy.f0.u(baseResponse.getMsg());
        }
        return j80.n.a;
    }

    public SchoolRunListEventCollector(SchoolRunListFragment schoolRunListFragment, o80.d_2<? super SchoolRunListEventCollector> continuation) {
        // Arity 2: the emitted value plus the continuation.
        super(2, (o80.d_2) continuation);
        this.this$0 = schoolRunListFragment;
    }
}
