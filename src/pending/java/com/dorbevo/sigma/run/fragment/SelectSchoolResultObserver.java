/*
 * Coroutine lambda that applies a school search response to SelectSchoolFragment. A response is
 * dropped when the search keyword is empty and a selectedSchool list is already held. Otherwise, a
 * success updates view-model state through a LambdaDispatcher and shows the empty layout or the
 * result list depending on whether the school list is empty. A failure shows the message as a
 * toast and switches to the empty layout. create copies the response into result on a fresh
 * instance, and invoke chains create with invokeSuspend.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Collection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.school.dto.SchoolListDto;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.lambdas.LambdaDispatcher;
import app.response.BaseResponse;
import kotlin.ResultKt;
import kotlin.Unit;
import store.StateReducerSigma;

/**
 * select school
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.SelectSchoolFragment$registerStatePropertyObserver$3", f = "SelectSchoolFragment.kt", l = {}, m = "invokeSuspend")
// Left out: SelectSchoolFragment.kt has no getBinding()/getSchoolSelectViewModel(), its binding no emptyLayout/resultList, and no file holds store.StateReducerSigma.
public final class SelectSchoolResultObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    // The BaseResponse passed to invoke, assigned only in create.
    public Object result;
    public final SelectSchoolFragment fragment;

    @Override
    public final Object invoke(Object obj, Object cont) {
        return ((SelectSchoolResultObserver) (Continuation) create((BaseResponse) obj, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    public SelectSchoolResultObserver(SelectSchoolFragment fragment, Continuation<? super SelectSchoolResultObserver> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(outcome);
        BaseResponse result = (BaseResponse) this.result;

        // drop this response while the keyword is empty and a school list is already kept
        if (fragment.searchKeyword.length() == 0 && fragment.selectedSchool != null) {
            // The early return skips all view and state updates, so the held list stays on screen
            // unchanged.
            ComparisonHelper.logInfo("SelectSchool", "\u4e22\u5f03\u672c\u6b21\u8bf7\u6c42");
            return Unit.INSTANCE;
        }

        if (result.getSuccess()) {
            StateReducerSigma viewModel = fragment.getSchoolSelectViewModel();
            SchoolListDto list = (SchoolListDto) result.getData();
            // The dispatcher receives the raw data, which may be null, and the emptiness check
            // below reads getData again.
            viewModel.updateState(new LambdaDispatcher(12, list, viewModel));
            boolean isEmpty;
            SchoolListDto list1 = (SchoolListDto) result.getData();
            // Null data, a null list and an empty list all count as empty. For example, a success
            // with an empty schoolList shows emptyLayout.
            Collection schoolList = (Collection) (list1 == null ? null : list1.getSchoolList());
            if (!(schoolList == null || schoolList.isEmpty())) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }
            if (isEmpty) {
                // Only emptyLayout changes here, and resultList keeps whatever visibility it had.
                fragment.getBinding().emptyLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.getBinding().emptyLayout.setVisibility(View.GONE);
                fragment.getBinding().resultList.setVisibility(View.VISIBLE);
                // A non-empty result becomes the kept list only while requesting is set. After
                // that, later empty-keyword responses are dropped by the check above.
                if (fragment.requesting) {
                    fragment.selectedSchool = (SchoolListDto) result.getData();
                }
            }
        } else {
            // A failure always hides the results and shows the empty layout, regardless of what an
            // earlier response displayed.
            com.hjq.toast.Toaster.show(result.getMsg());

            fragment.getBinding().resultList.setVisibility(View.GONE);
            fragment.getBinding().emptyLayout.setVisibility(View.VISIBLE);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SelectSchoolResultObserver observer = new SelectSchoolResultObserver(fragment, (Continuation) continuation);
        observer.result = obj;
        return (Continuation<Unit>) (Continuation) observer;
    }
}
