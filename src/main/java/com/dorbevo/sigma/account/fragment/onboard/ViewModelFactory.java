/*
 * Acts as a one-argument function that takes a MavericksStateFactory and asks
 * MavericksViewModelProvider for the fragment's view model with StepTwoState as its state class,
 * giving it a FragmentViewModelContext built from the fragment.
 */
package com.dorbevo.sigma.account.fragment.onboard;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.account.state.StepTwoState;

import kotlin.jvm.JvmClassMappingKt;

import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.FragmentViewModelContext;
import com.airbnb.mvrx.MavericksViewModelProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import com.airbnb.mvrx.MavericksExtensionsKt;

public final class ViewModelFactory extends Lambda implements Function1 {
    /**
     * Supplies the Java class of the view model to create, while the third field's class name is
     * passed to the provider as the lookup key.
     */
    public final KClass $viewModelClass;
    public final Fragment $this_viewModelByClass$inlined;
    public final KClass $viewModelKClass$inlined;
    
    @Override
    public final Object invoke(Object o) {
        MavericksStateFactory stateFactory = (MavericksStateFactory) o;
        // requireActivity throws when the fragment is not attached, so invoke must run after
        // attachment; the fragment serves as both the context's fragment and its owner, and its
        // saved-state registry is passed along.
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(this.$viewModelClass), StepTwoState.class, new FragmentViewModelContext(this.$this_viewModelByClass$inlined.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(this.$this_viewModelByClass$inlined), this.$this_viewModelByClass$inlined, this.$this_viewModelByClass$inlined, this.$this_viewModelByClass$inlined.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(this.$viewModelKClass$inlined).getName(), false, stateFactory);
    }
    
    public ViewModelFactory(KClass viewModelClass, Fragment fragment, KClass viewModelClass2) {
        super(1);
        this.$viewModelClass = viewModelClass;
        this.$this_viewModelByClass$inlined = fragment;
        this.$viewModelKClass$inlined = viewModelClass2;
    }
}
