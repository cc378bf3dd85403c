/*
 * Shows the diary time-line page as a Mavericks view whose binding and view model are both
 * obtained lazily, through delegates set up in the constructor. DiaryTimeLineBindingFactory turns
 * the fragment's view into the binding, and DiaryTimeLineViewModelProvider fetches a view model
 * scoped to this fragment. Once the view exists, onViewCreated subscribes to the view model's
 * async result, hooks a listener onto the refresh layout, reports a page impression and hands a
 * callback to the view model. invalidate passes the current state to another callback. Neither
 * getter may be read in the constructor, since neither the view nor the host activity exists yet.
 */
package com.dorbevo.sigma.run.fragment.diary;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;

import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentDiaryTimeLineBinding;
import com.dorbevo.sigma.run.state.diary.DiaryTimeLineState;
import com.dorbevo.sigma.run.viewmodel.diary.DiaryTimeLineViewModel;

import delegates.DelegateDefaults;

import diarycallbacks.DiaryTimeLineAsyncProp;
import diarycallbacks.DiaryTimeLineDataCallback;
import diarycallbacks.DiaryTimeLineErrorCallback;
import diarycallbacks.DiaryTimeLineKeyFactory;
import diarycallbacks.DiaryTimeLineRefreshListener;

import java.util.HashMap;
import java.util.Objects;


import kotlin.Lazy;

import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;

import statecore.LazyViewModelFactory;
import statecore.StateViewModel;
import statecore.UpdateDelivery;

import com.airbnb.mvrx.ViewModelStateContainerKt;

import timelinecallbacks.TimeLineCallback;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerProvider;

import app.zalnoren.proto.EventType;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * 日记-时间轴页面
 */
// Left out: page of the older CallaRen pager (CallaRenFragmentStateAdapter); layout fragment_diary_time_line and its helpers (diarycallbacks.*, statecore.*, timelinecallbacks.*) exist in no file or library.
public final class DiaryTimeLineFragment extends BaseFragment implements MavericksView {
    /**
     * Property references for the two delegated properties: index 0 is viewBinding and index 1 is
     * viewModel. getViewBinding passes index 0 to the binding delegate, so the order here must
     * stay in step with it. The signature strings must match the getters' names and return types.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(DiaryTimeLineFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/FragmentDiaryTimeLineBinding;", 0)), Reflection.property1(new PropertyReference1Impl(DiaryTimeLineFragment.class, "viewModel", "getViewModel()Lcom/dorbevo/sigma/run/viewmodel/diary/DiaryTimeLineViewModel;", 0))};

    /**
     * The binding delegate calls DiaryTimeLineBindingFactory with this fragment, and the factory
     * calls requireView. Reading it before the fragment has a view therefore throws
     * IllegalStateException.
     */
    public final LifecycleViewBindingProperty viewBinding;
    /**
     * Holds the view model behind a Kotlin Lazy. getViewModel goes through getValue, so the first
     * read is when the view model is actually obtained.
     */
    public final Lazy viewModelDelegate;

    /**
     * The page name, index and id are what BaseFragment sees for this page. The name is the same
     * string sent as eventName in the impression below. The page id is the same as
     * StampCalendarFragment's, while the name and index differ.
     */
    @Override
    public final String getPageName() {
        return "diary_time";
    }

    @Override
    public final int getPageIndex() {
        return 84455;
    }

    @Override
    public final String getPageId() {
        return "callaren_page";
    }

    public DiaryTimeLineFragment() {
        // The layout id goes to the base constructor. The binding factory later looks up rcv_diary
        // and srl_diary inside the fragment's view.
        super(R.layout.fragment_diary_time_line);
        kotlin.jvm.functions.Function1 bindingCallback = UtilsKt.emptyVbCallback();
        // No extra callback is attached to the binding. The factory either returns a binding
        // holding both the recycler view and the refresh layout, or throws NullPointerException
        // naming the first id it could not find.
        this.viewBinding = (LifecycleViewBindingProperty) FragmentViewBindings.viewBindingFragmentWithCallbacks(this, new DiaryTimeLineBindingFactory(), bindingCallback);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(DiaryTimeLineViewModel.class);
        // One KClass serves as both the class to create and the class whose name keys it. The view
        // model is therefore stored under DiaryTimeLineViewModel's fully qualified name in this
        // fragment's scope.
        DiaryTimeLineViewModelProvider viewModelProvider = new DiaryTimeLineViewModelProvider(viewModelClass, this, viewModelClass);
        KProperty<Object> viewModelProperty = $$delegatedProperties[1];
        LazyViewModelFactory delegateFactory = DelegateDefaults.viewModelDelegateFactory;
        new DiaryTimeLineKeyFactory(viewModelClass);
        Reflection.getOrCreateKotlinClass(DiaryTimeLineState.class);
        // The provider goes to the shared delegate factory from DelegateDefaults, and the returned
        // Lazy is kept for getViewModel. The provider's invoke needs the host activity, so nothing
        // may read the view model before the fragment is attached.
        this.viewModelDelegate = delegateFactory.createLazyViewModel(this, viewModelProvider);
    }

    public final FragmentDiaryTimeLineBinding getViewBinding() {
        // Passing the viewBinding property reference lets the delegate serve the value. The cast
        // holds because the factory builds a FragmentDiaryTimeLineBinding.
        return (FragmentDiaryTimeLineBinding) this.viewBinding.getValue(this, $$delegatedProperties[0]);
    }

    public final DiaryTimeLineViewModel getViewModel() {
        // The Lazy is untyped. The provider asks for DiaryTimeLineViewModel's class, which is what
        // keeps this cast valid.
        return (DiaryTimeLineViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Whatever BaseFragment does in onViewCreated happens before the subscriptions and
        // listeners below.
        super.onViewCreated(view, bundle);
        // Subscribes to the async property chosen by DiaryTimeLineAsyncProp. A failure goes to
        // DiaryTimeLineErrorCallback and a success value goes to DiaryTimeLineDataCallback, and
        // both are given this fragment. uniqueOnly(null) builds the delivery mode from
        // getMvrxViewId, so a value already delivered to this view is not delivered again when the
        // view restarts.
        onAsync(getViewModel(), DiaryTimeLineAsyncProp.INSTANCE, uniqueOnly(null), new DiaryTimeLineErrorCallback(this, null), new DiaryTimeLineDataCallback(this, null));
        // This is the first read of the binding, so it must stay after the view exists. A missing
        // refresh layout would throw here.
        getViewBinding().refreshLayout.s(new DiaryTimeLineRefreshListener(this));
        // Report the page impression
        Tracker tracker = TrackerProvider.getTracker();
        // The impression carries no extra parameters, so params is an empty map.
        HashMap map = new HashMap<>();
        EventType action = EventType.IMPRESSION;
        // The event is built and passed to track while holding the tracker's monitor, so other
        // code synchronizing on the same tracker cannot interleave. An impression is sent on every
        // onViewCreated, including each time the view is recreated.
        synchronized (tracker) {
            TrackEvent.SourceType sourceType = TrackEvent.SourceType.NATIVE;
            TrackEvent event = new TrackEvent();
            event.sourceType = sourceType;
            event.eventId = 84865;
            // eventName repeats getPageName's string. eventId and eventKey are set only here.
            event.eventName = "diary_time";
            event.eventKey = "callaren_time";
            event.action = action;
            event.params = map;
            tracker.track(event);
        }
        StateViewModel viewModel = getViewModel();
        // Fails with NullPointerException right here if the delegate ever yields null, rather than
        // inside withState.
        Objects.requireNonNull(viewModel);
        // Unlike the callback in invalidate, this one is built around the view model, not the
        // fragment. It is handed over once per view creation, after the async subscription is in
        // place.
        viewModel.withState(new TimeLineCallback(viewModel, 17));
    }

    @Override // com.airbnb.mvrx.MavericksView
    public final void invalidate() {
        // withState here calls the callback at once with the view model's current state. The
        // callback receives this fragment, so it reaches the page through the fragment rather than
        // through the view model.
        ViewModelStateContainerKt.withState(getViewModel(), new TimeLineCallback(this, 13));
    }

    /**
     * These overrides hold no logic of their own. Each forwards this fragment to
     * MavericksView.DefaultImpls.
     */

    @Override
    public String getMvrxViewId() {
        // The id that uniqueOnly(null) in onViewCreated builds on, so it decides which deliveries
        // count as already seen.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMvrxViewId(this);
    }

    @Override
    public com.airbnb.mvrx.MavericksViewInternalViewModel getMavericksViewInternalViewModel() {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getMavericksViewInternalViewModel(this);
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getSubscriptionLifecycleOwner() {
        // The owner whose lifecycle bounds the onAsync subscription made in onViewCreated.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.getSubscriptionLifecycleOwner(this);
    }

    @Override
    public void postInvalidate() {
        // Asks for invalidate to run later instead of calling it directly.
        com.airbnb.mvrx.MavericksView.DefaultImpls.postInvalidate(this);
    }

    @Override
    public com.airbnb.mvrx.UniqueOnly uniqueOnly(String customId) {
        // With null, as onViewCreated passes it, the id comes from this view's id alone. A
        // non-null customId tells several unique subscriptions on the same view apart.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.uniqueOnly(this, customId);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super S, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        // The onEach overloads from here on differ only in how many state properties they watch,
        // from none up to seven.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super A, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, A, B> kotlinx.coroutines.Job onEach(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends A> prop1, kotlin.reflect.KProperty1<S, ? extends B> prop2, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function3<? super A, ? super B, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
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
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onEach(this, viewModel, prop1, prop2, prop3, prop4, prop5, prop6, prop7, deliveryMode, action);
    }

    @Override
    public <S extends com.airbnb.mvrx.MavericksState, T> kotlinx.coroutines.Job onAsync(com.airbnb.mvrx.MavericksViewModel<S> viewModel, kotlin.reflect.KProperty1<S, ? extends com.airbnb.mvrx.Async<? extends T>> asyncProp, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super Throwable, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onFail, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> onSuccess) {
        // The overload used in onViewCreated. onFail receives a Throwable, and onSuccess receives
        // the value inside the Async.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.onAsync(this, viewModel, asyncProp, deliveryMode, onFail, onSuccess);
    }

    @Override
    public <T> kotlinx.coroutines.Job collectLatest(kotlinx.coroutines.flow.Flow<? extends T> flow, com.airbnb.mvrx.DeliveryMode deliveryMode, kotlin.jvm.functions.Function2<? super T, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> action) {
        // Each new flow value cancels the action still running for the previous value, as with
        // kotlinx collectLatest.
        return com.airbnb.mvrx.MavericksView.DefaultImpls.collectLatest(this, flow, deliveryMode, action);
    }
}
