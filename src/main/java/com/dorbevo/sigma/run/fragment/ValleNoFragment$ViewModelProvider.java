/*
 * Supplies the ValleNoViewModel instance that the fragment's lazy view model delegate asks for.
 * invoke takes the state factory Mavericks hands it and calls MavericksViewModelProvider.get with
 * ValleNoState as the state class. It also passes a FragmentViewModelContext built from the
 * fragment's activity, its arguments, the fragment itself in three roles, and its saved-state
 * registry.
 */
package com.dorbevo.sigma.run.fragment;

import com.airbnb.mvrx.FragmentViewModelContext;
import com.airbnb.mvrx.MavericksExtensionsKt;
import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.MavericksViewModelProvider;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.state.ValleNoState;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KClass;

import kotlin.jvm.JvmClassMappingKt;

/**
 * Creates the ValleNoViewModel for this fragment, keyed by keyClass's name. It calls
 * requireActivity, so it may only run while the fragment is attached.
 */
public final class ValleNoFragment$ViewModelProvider extends Lambda implements Function1 {

    public final KClass viewModelClass;

    public final Fragment fragment;

    public final KClass keyClass;

    /**
     * The constructor only stores the fields and invoke reads them later, so the fragment can be
     * passed in before it is attached.
     */
    public ValleNoFragment$ViewModelProvider(KClass viewModelClass, Fragment fragment, KClass keyClass) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.keyClass = keyClass;
    }

    @Override
    public final Object invoke(Object o) {
        MavericksStateFactory stateContext = (MavericksStateFactory) o;
        Fragment fragment = this.fragment;
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(this.viewModelClass), ValleNoState.class, new FragmentViewModelContext(fragment.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(fragment), this.fragment, this.fragment, this.fragment.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(this.keyClass).getName(), false, stateContext);
    }
}
