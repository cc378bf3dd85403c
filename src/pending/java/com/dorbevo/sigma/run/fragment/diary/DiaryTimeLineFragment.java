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

import stateutil.Equality;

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
public final class DiaryTimeLineFragment extends BaseFragment implements MavericksView {
    /**
     * Order matters: index 0 is viewBinding and index 1 is viewModel, and getViewBinding and the
     * constructor read them by these positions.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(DiaryTimeLineFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/FragmentDiaryTimeLineBinding;", 0)), Reflection.property1(new PropertyReference1Impl(DiaryTimeLineFragment.class, "viewModel", "getViewModel()Lcom/dorbevo/sigma/run/viewmodel/diary/DiaryTimeLineViewModel;", 0))};

    public final LifecycleViewBindingProperty viewBinding;
    public final Lazy viewModelDelegate;

    @Override
    public final String getEventName() {
        return "diary_time";
    }

    @Override
    public final int getPageId() {
        return 84455;
    }

    @Override
    public final String getPageName() {
        return "callaren_page";
    }

    /**
     * No view exists yet, so the binding and the view model are only wired here. Both are resolved
     * lazily on first access.
     */
    public DiaryTimeLineFragment() {
        super(R.layout.fragment_diary_time_line);
        BindingCallbacks.Callback bindingCallback = BindingCallbacks.DEFAULT;
        // The factory runs against the fragment's view, so the binding can be read only between
        // onViewCreated and view destruction.
        this.viewBinding = (LifecycleViewBindingProperty) BindingDelegates.fragmentViewBinding(this, new DiaryTimeLineBindingFactory(), bindingCallback);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(DiaryTimeLineViewModel.class);
        DiaryTimeLineViewModelProvider viewModelProvider = new DiaryTimeLineViewModelProvider(viewModelClass, this, viewModelClass);
        KProperty<Object> viewModelProperty = $$delegatedProperties[1];
        LazyViewModelFactory delegateFactory = DelegateDefaults.viewModelDelegateFactory;
        new DiaryTimeLineKeyFactory(viewModelClass);
        Reflection.getOrCreateKotlinClass(DiaryTimeLineState.class);
        // The provider is not invoked here. The view model is built on the first getViewModel()
        // call.
        this.viewModelDelegate = delegateFactory.createLazyViewModel(this, viewModelProvider);
    }

    public final FragmentDiaryTimeLineBinding getViewBinding() {
        // The factory calls requireView, which throws when the fragment has no view, so this must
        // not be called before the view is created or after it is destroyed.
        return (FragmentDiaryTimeLineBinding) this.viewBinding.a(this, $$delegatedProperties[0]);
    }

    public final DiaryTimeLineViewModel getViewModel() {
        return (DiaryTimeLineViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The error and data callbacks are registered before the view model is queried at the end
        // of this method.
        MavericksView.a_2.c(this, getViewModel(), DiaryTimeLineAsyncProp.INSTANCE, h(null), new DiaryTimeLineErrorCallback(this, null), new DiaryTimeLineDataCallback(this, null));
        // Pull-to-refresh calls back into this fragment through the listener.
        getViewBinding().refreshLayout.s(new DiaryTimeLineRefreshListener(this));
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
            event.eventId = 84865;
            // Same value as getEventName().
            event.eventName = "diary_time";
            event.eventKey = "callaren_time";
            event.action = action;
            // The map is empty, so the impression carries no extra parameters.
            event.params = map;
            tracker.track(event);
        }
        StateViewModel viewModel = getViewModel();
        // Throws a NullPointerException here rather than passing a null view model on to
        // withState.
        Objects.requireNonNull(viewModel);
        viewModel.withState(new TimeLineCallback(viewModel, 17));
    }

    @Override // com.airbnb.mvrx.MavericksView
    public final void invalidate() {
        // Mavericks calls invalidate on each state change. This reads the current state and
        // renders it through the callback.
        Equality.readState(getViewModel(), new TimeLineCallback(this, 13));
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
