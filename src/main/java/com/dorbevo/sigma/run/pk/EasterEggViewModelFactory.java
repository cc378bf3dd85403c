/*
 * Creates the view model for SchoolEasterEggState when called with a MavericksStateFactory. The
 * first captured class reference gives the Java class to build, and the name of the second becomes
 * the provider key. The captured fragment supplies the activity, the arguments, the
 * ViewModelStoreOwner and the saved-state registry through a FragmentViewModelContext.
 */
package com.dorbevo.sigma.run.pk;

import com.airbnb.mvrx.FragmentViewModelContext;
import com.airbnb.mvrx.MavericksExtensionsKt;
import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.MavericksViewModelProvider;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;
import androidx.fragment.app.Fragment;


import com.dorbevo.sigma.run.pk.state.SchoolEasterEggState;






public final class EasterEggViewModelFactory extends Lambda implements Function1 {
    public final KClass $viewModelClass;
    public final Fragment $fragment;
    public final KClass $viewModelClassForName;

    public EasterEggViewModelFactory(KClass viewModelClass, Fragment fragment, KClass viewModelClassForName) {
        super(1);
        this.$viewModelClass = viewModelClass;
        this.$fragment = fragment;
        this.$viewModelClassForName = viewModelClassForName;
    }

    @Override
    public final Object invoke(Object o) {
        MavericksStateFactory stateFactory = (MavericksStateFactory) o;
        // requireActivity throws if the fragment is not attached, so this must only run
        // afterwards. Passing false lets the provider create the view model when none exists yet
        // under the key.
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(this.$viewModelClass), SchoolEasterEggState.class,
                new FragmentViewModelContext(this.$fragment.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(this.$fragment), this.$fragment, this.$fragment, this.$fragment.getSavedStateRegistry()),
                JvmClassMappingKt.getJavaClass(this.$viewModelClassForName).getName(), false, stateFactory);
    }
}
