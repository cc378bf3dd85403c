/*
 * Defines a page fragment that inflates a layout resource through BaseFragment and takes part in
 * Mavericks state handling as a MavericksView. It reports a page index and an identical page name
 * and id. It implements MavericksView from Java, which does not inherit Kotlin interface bodies,
 * so each other Mavericks member is written out and forwards to MavericksView.DefaultImpls with
 * this fragment as the receiver. Subscription calls (onEach, onAsync, collectLatest) return a
 * coroutine Job bound to the owner from getSubscriptionLifecycleOwner.
 */
package com.dorbevo.sigma.run.fragment;

import androidx.lifecycle.LifecycleOwner;

import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.run.R;


import kotlin.NotImplementedError;

public final class AISDKTestFragment
extends BaseFragment
implements MavericksView {
    public AISDKTestFragment() {
        // The layout id goes to BaseFragment, which is given this resource to inflate for the
        // fragment.
        super(R.layout.fragment_trail_detail);
    }



    @Override
    public void invalidate() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public int getPageIndex() {
        // A fixed index; any other page that returns the same value cannot be told apart from this
        // one by index.
        return 99;
    }


    @Override
    public String getPageName() {
        // getPageId returns this same string.
        return "AISDKTestFragment";
    }

    @Override
    public String getPageId() {
        return "AISDKTestFragment";
    }

    /**
     * Each forwarder passes this as the first argument because DefaultImpls methods take the
     * implementing object explicitly in place of an implicit receiver.
     */
    @Override
    public String getMvrxViewId() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMvrxViewId(this);
    }

    @Override
    public com.airbnb.mvrx.MavericksViewInternalViewModel getMavericksViewInternalViewModel() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMavericksViewInternalViewModel(this);
    }

    /**
     * Subscriptions below are tied to the lifecycle owner returned here, so their Jobs follow that
     * owner rather than living on their own.
     */
    @Override
    public androidx.lifecycle.LifecycleOwner getSubscriptionLifecycleOwner() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getSubscriptionLifecycleOwner(this);
    }

    @Override
    public void postInvalidate() {
        com.airbnb.mvrx.MavericksView.DefaultImpls.postInvalidate(this);
    }

    /**
     * customId makes a delivery mode that the library keys by this id, for use as the deliveryMode
     * argument of the subscription methods.
     */
    @Override
    public com.airbnb.mvrx.UniqueOnly uniqueOnly(String customId) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.uniqueOnly(this, customId);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super S, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        // Without property selectors the action receives the whole state S each time it is
        // delivered.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super A, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        // With selectors the action receives only the selected property values, one argument per
        // property in the order given, followed by the Continuation.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function3<? super A, ? super B, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        // The overloads differ only in how many properties they select, from two here up to seven
        // below; each extra KProperty1 adds one argument before the Continuation.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function4<? super A, ? super B, ? super C, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function5<? super A, ? super B, ? super C, ? super D, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function6<? super A, ? super B, ? super C, ? super D, ? super E, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E, F> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, kotlin.reflect.KProperty1<S, ? extends F> prop6, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function7<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B, C, D, E, F, G> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, kotlin.reflect.KProperty1<S, ? extends C> prop3, kotlin.reflect.KProperty1<S, ? extends D> prop4, kotlin.reflect.KProperty1<S, ? extends E> prop5, kotlin.reflect.KProperty1<S, ? extends F> prop6, kotlin.reflect.KProperty1<S, ? extends G> prop7, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function8<? super A, ? super B, ? super C, ? super D, ? super E, ? super F, ? super G, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        // Seven properties is the most any overload here accepts; watching more would need a
        // combined property in the state.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, prop7, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, T> kotlinx.coroutines.Job onAsync(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends com.airbnb.mvrx.Async<? extends T>> asyncProp, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super Throwable, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onFail, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onSuccess) {
        // Follows one Async property and calls onFail with the Throwable on failure or onSuccess
        // with the loaded value on success.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onAsync(this, viewModel, asyncProp, deliveryMode, onFail, onSuccess);
    }

    @Override
    public <T> kotlinx.coroutines.Job collectLatest(kotlinx.coroutines.flow.Flow<? extends T> flow, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        // Collects a Flow rather than view-model state, under the same delivery mode and lifecycle
        // handling as the other subscriptions.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.collectLatest(this, flow, deliveryMode, action);
    }
}
