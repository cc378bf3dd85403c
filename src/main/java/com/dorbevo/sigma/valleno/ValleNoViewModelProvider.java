/*
 * Factory function for the ValleNoViewModel delegate. invoke receives a MavericksStateFactory and
 * asks MavericksViewModelProvider for the view model, using ValleNoState and a
 * FragmentViewModelContext built from the fragment's activity, arguments and saved-state registry.
 */
package com.dorbevo.sigma.valleno;

import androidx.fragment.app.Fragment;

import com.airbnb.mvrx.FragmentViewModelContext;
import com.airbnb.mvrx.MavericksExtensionsKt;
import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.MavericksViewModelProvider;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import com.dorbevo.sigma.run.state.ValleNoState;

/**
 * Factory lambda for the ValleNoViewModel delegate. Its key is the owner class name, which the
 * fragment passes as the view model's own class.
 */
public final class ValleNoViewModelProvider extends Lambda implements Function1 {
    public final KClass $modelClass;
    public final Fragment $this_viewModel;
    public final KClass $ownerClass;

    public ValleNoViewModelProvider(KClass modelClass, Fragment fragment, KClass ownerClass) {
        super(1);
        this.$modelClass = modelClass;
        this.$this_viewModel = fragment;
        this.$ownerClass = ownerClass;
    }

    @Override
    public final Object invoke(Object o) {
        MavericksStateFactory viewModelContext = (MavericksStateFactory) o;
        // requireActivity throws when the fragment is not attached, so the delegate must be read
        // only after attach, as TestPersonMapFragment does from its callbacks and lifecycle
        // methods.
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(this.$modelClass), ValleNoState.class, new FragmentViewModelContext(this.$this_viewModel.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(this.$this_viewModel), this.$this_viewModel, this.$this_viewModel, this.$this_viewModel.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(this.$ownerClass).getName(), false, viewModelContext);
    }
}
