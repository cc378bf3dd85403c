/*
 * Coroutine lambda that handles a shoes list response for EquipmentFragment. A failed response
 * shows its message as a toast. Whenever the response carries a ShoesListDto, its items are
 * converted with the fragment's args and passed to the view model as a new StateReducer. create
 * stores the response in result on a fresh instance bound to the same fragment, and invoke chains
 * create with invokeSuspend. invokeSuspend never suspends and always returns Unit.
 */
package com.dorbevo.sigma.run.fragment;

import com.dorbevo.sigma.trail.bean.response.GetShoesResponse;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.school.dto.ShoesListDto;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.markdown.style.StateReducer;
import kotlin.reflect.KProperty;
import app.response.BaseResponse;
import kotlin.ResultKt;
import kotlin.Unit;
import store.StateReducerSigma;
import app.vo.EquipmentVo;

/**
 * equipment shoes
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.EquipmentFragment$initListener$3", f = "EquipmentFragment.kt", l = {}, m = "invokeSuspend")
// Left out: EquipmentFragment.kt now loads shoes through EquipmentViewModel.onAsync; it has no getViewModel10()/getArgs(), and no file holds store.StateReducerSigma.
public final class EquipmentShoesObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    // The BaseResponse set by create, which invokeSuspend casts without a null check.
    public Object result;
    public final EquipmentFragment fragment;

    @Override
    public final Object invoke(Object obj, Object cont) {
        return ((EquipmentShoesObserver) (Continuation) create((BaseResponse) obj, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    // Arity 2 matches Function2: the response and the continuation.
    public EquipmentShoesObserver(EquipmentFragment fragment, Continuation<? super EquipmentShoesObserver> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(outcome);
        BaseResponse it = (BaseResponse) this.result;

        // A failed response still falls through, so any data it carries is applied to state after
        // the toast.
        if (!it.getSuccess()) {
            com.hjq.toast.Toaster.show(it.getMsg());
        }

        EquipmentFragment frag = fragment;
        StateReducerSigma viewModel = frag.getViewModel10();
        ShoesListDto shoesListDto = (ShoesListDto) it.getData();
        EquipmentFragment frag3 = fragment;
        // The args are read even when the data is null, but they are used only to convert a
        // non-null list.
        GetShoesResponse value = frag3.getArgs();
        if (shoesListDto != null) {
            List<EquipmentVo> list = shoesListDto.toShoesItems(value);
            // A response with null data leaves the view model's state untouched.
            viewModel.setState(new StateReducer(list, 2));
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        EquipmentShoesObserver observer = new EquipmentShoesObserver(fragment, (Continuation) continuation);
        observer.result = obj;
        return (Continuation<Unit>) (Continuation) observer;
    }
}
