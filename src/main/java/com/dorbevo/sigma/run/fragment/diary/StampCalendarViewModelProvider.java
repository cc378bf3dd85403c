/*
 * Supplies the stamp calendar page's view model on demand. It asks MavericksViewModelProvider for
 * the view model of viewModelClass, with StampCalendarState as its state class, inside a context
 * built from the stored fragment and its host activity.
 */
package com.dorbevo.sigma.run.fragment.diary;

import androidx.fragment.app.Fragment;

import com.airbnb.mvrx.FragmentViewModelContext;
import com.airbnb.mvrx.MavericksExtensionsKt;
import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.MavericksViewModelProvider;

import com.dorbevo.sigma.run.state.diary.StampCalendarState;

import kotlin.jvm.JvmClassMappingKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KClass;


public final class StampCalendarViewModelProvider extends Lambda implements Function1 {
    public final KClass viewModelClass;
    public final Fragment fragment;
    public final KClass viewModelNameClass;

    @Override
    public final Object invoke(Object obj) {
        MavericksStateFactory stateFactory = (MavericksStateFactory) obj;
        // The state factory arrives as invoke's only argument. requireActivity throws if the
        // fragment is detached. The key is viewModelNameClass's name, which is the view model's
        // own class name here. The false flag lets the provider create the view model.
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(this.viewModelClass), StampCalendarState.class, new FragmentViewModelContext(this.fragment.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(this.fragment), this.fragment, this.fragment, this.fragment.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(this.viewModelNameClass).getName(), false, stateFactory);
    }

    public StampCalendarViewModelProvider(KClass viewModelClass, Fragment fragment, KClass viewModelNameClass) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.viewModelNameClass = viewModelNameClass;
    }
}
