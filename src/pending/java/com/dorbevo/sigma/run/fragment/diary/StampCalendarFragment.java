package com.dorbevo.sigma.run.fragment.diary;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import bindingcallbacks.BindingCallbacks;

import bindingdelegates.BindingDelegates;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;

import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentStampCalendarBinding;
import com.dorbevo.sigma.run.state.diary.StampCalendarState;
import com.dorbevo.sigma.run.viewmodel.diary.StampCalendarViewModel;

import delegates.DelegateDefaults;

import diarycallbacks.StampCalendarAsyncProp;
import diarycallbacks.StampCalendarDataCallback;
import diarycallbacks.StampCalendarErrorCallback;
import diarycallbacks.StampCalendarKeyFactory;
import diarycallbacks.StampCalendarRefreshListener;

import java.util.HashMap;
import java.util.Objects;


import kotlin.Lazy;
import lazyvalue.LazyValueImpl;

import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;

import shapes.CornerShapeFactory;

import stampcallbacks.StampLoadCallback;

import stamprender.StampRenderCallback;

import statecore.LazyViewModelFactory;
import statecore.StateViewModel;
import statecore.UpdateDelivery;

import stateutil.Equality;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerProvider;

import app.zalnoren.proto.EventType;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class StampCalendarFragment extends BaseFragment implements MavericksView {
    /**
     * Order matters: index 0 is viewBinding and index 1 is viewModel, and getViewBinding and the
     * constructor read them by these positions.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(StampCalendarFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/FragmentStampCalendarBinding;", 0)), Reflection.property1(new PropertyReference1Impl(StampCalendarFragment.class, "viewModel", "getViewModel()Lcom/dorbevo/sigma/run/viewmodel/diary/StampCalendarViewModel;", 0))};
    public final LifecycleViewBindingProperty viewBinding;
    public final Lazy viewModelDelegate;
    /**
     * Created lazily from CornerShapeFactory.LAZY_INITIALIZER, so nothing is built until first
     * access.
     */
    public final LazyValueImpl stateHolder;

    @Override
    public final String getEventName() {
        return "diary_emoji";
    }

    @Override
    public final int getPageId() {
        return 84457;
    }

    @Override
    public final String getPageName() {
        return "callaren_page";
    }

    /**
     * No view exists yet, so the binding, the view model and stateHolder are only wired here. Each
     * is resolved lazily on first access.
     */
    public StampCalendarFragment() {
        super(R.layout.fragment_stamp_calendar);
        BindingCallbacks.Callback bindingCallback = BindingCallbacks.DEFAULT;
        this.viewBinding = (LifecycleViewBindingProperty) BindingDelegates.fragmentViewBinding(this, new StampCalendarBindingFactory(), bindingCallback);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(StampCalendarViewModel.class);
        StampCalendarViewModelProvider viewModelProvider = new StampCalendarViewModelProvider(viewModelClass, this, viewModelClass);
        KProperty<Object> viewModelProperty = $$delegatedProperties[1];
        LazyViewModelFactory delegateFactory = DelegateDefaults.viewModelDelegateFactory;
        new StampCalendarKeyFactory(viewModelClass);
        Reflection.getOrCreateKotlinClass(StampCalendarState.class);
        // The provider is not invoked here. The view model is built on the first getViewModel()
        // call.
        this.viewModelDelegate = delegateFactory.createLazyViewModel(this, viewModelProvider);
        CornerShapeFactory initializer = CornerShapeFactory.LAZY_INITIALIZER;
        this.stateHolder = new LazyValueImpl<>(initializer);
    }

    public final FragmentStampCalendarBinding getViewBinding() {
        // The factory calls requireView, which throws when the fragment has no view, so this must
        // not be called before the view is created or after it is destroyed.
        return (FragmentStampCalendarBinding) this.viewBinding.a(this, $$delegatedProperties[0]);
    }

    public final StampCalendarViewModel getViewModel() {
        return (StampCalendarViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The error and data callbacks are registered before the view model is queried at the end
        // of this method.
        MavericksView.a_2.c(this, getViewModel(), StampCalendarAsyncProp.INSTANCE, h(null), new StampCalendarErrorCallback(this, null), new StampCalendarDataCallback(this, null));
        getViewBinding().refreshLayout.s(new StampCalendarRefreshListener(this));
        // Spacing is given in dp, so the value is the same across screen densities.
        getViewBinding().recyclerView.setItemSpacingDp(16);
        // Report the page impression
        Tracker tracker = TrackerProvider.getTracker();
        HashMap map = new HashMap<>();
        EventType action = EventType.IMPRESSION;
        // Locks the shared tracker so this event is built and tracked as one step with respect to
        // other code that synchronizes on the same tracker.
        synchronized (tracker) {
            TrackEvent.SourceType sourceType = TrackEvent.SourceType.NATIVE;
            TrackEvent event = new TrackEvent();
            event.sourceType = sourceType;
            event.eventId = 84864;
            // Same value as getEventName().
            event.eventName = "diary_emoji";
            event.eventKey = "callaren_emojt";
            event.action = action;
            // The map is empty, so the impression carries no extra parameters.
            event.params = map;
            tracker.track(event);
        }
        StateViewModel viewModel = getViewModel();
        // Throws a NullPointerException here rather than passing a null view model on to
        // withState.
        Objects.requireNonNull(viewModel);
        viewModel.withState(new StampLoadCallback(viewModel, 16));
    }

    @Override // com.airbnb.mvrx.MavericksView
    public final void invalidate() {
        // Mavericks calls invalidate on each state change. This reads the current state and
        // renders it through the callback.
        Equality.readState(getViewModel(), new StampRenderCallback(this, 9));
    }

    /**
     * These overrides hold no logic of their own. Each forwards this fragment to
     * MavericksView.a_2.
     */
    @Override // com.airbnb.mvrx.MavericksView
    public final void p() {
        MavericksView.a_2.e(this);
    }

    @Override // com.airbnb.mvrx.MavericksView
    public final String s() {
        return MavericksView.a_2.a(this).a;
    }

    @Override // com.airbnb.mvrx.MavericksView
    public final UpdateDelivery h(String str) {
        return MavericksView.a_2.f(this, str);
    }

    @Override // com.airbnb.mvrx.MavericksView
    public final LifecycleOwner u() {
        return MavericksView.a_2.b(this);
    }
}
