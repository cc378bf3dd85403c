/*
 * Creates the StepFourViewModel when Mavericks first resolves the fragment's lazy delegate. invoke
 * receives the state factory, builds an ActivityViewModelContext from the fragment's activity,
 * arguments and saved state registry, and asks MavericksViewModelProvider for the instance under a
 * key taken from stateClass's Java name.
 */
package com.dorbevo.sigma.account.fragment;

import kotlin.jvm.JvmClassMappingKt;

import androidx.fragment.app.Fragment;

import com.airbnb.mvrx.MavericksExtensionsKt;

import com.dorbevo.sigma.account.state.StepFourState;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KClass;

import com.airbnb.mvrx.ActivityViewModelContext;
import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.MavericksViewModelProvider;

public final class StepFourViewModelFactory extends Lambda implements Function1 {
    public final KClass viewModelClass;
    public final Fragment fragment;
    public final KClass stateClass;

    public StepFourViewModelFactory(KClass viewModelClass, Fragment fragment, KClass stateClass) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.stateClass = stateClass;
    }

    @Override
    public final Object invoke(Object param1) {
        MavericksStateFactory stateFactory = (MavericksStateFactory) param1;
        Class modelClass = JvmClassMappingKt.getJavaClass(viewModelClass);
        // Both activity lookups use requireActivity, so invoke throws IllegalStateException if the
        // fragment is not attached.
        ActivityViewModelContext viewModelContext = new ActivityViewModelContext(fragment.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(fragment), fragment, fragment.requireActivity().getSavedStateRegistry());
        String keyName = JvmClassMappingKt.getJavaClass(stateClass).getName();
        // The state class is fixed to StepFourState, and stateClass only supplies the key. With an
        // activity context, the instance belongs to the activity and is shared by any fragment
        // that asks with the same key.
        return MavericksViewModelProvider.INSTANCE.get(modelClass, StepFourState.class, viewModelContext, keyName, false, stateFactory);
    }
}
