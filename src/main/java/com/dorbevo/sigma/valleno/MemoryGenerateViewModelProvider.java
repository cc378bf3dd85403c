/*
 * Supplies the MemoryGenerateViewModel for a fragment when the Mavericks lazy delegate calls it
 * with a state factory. invoke builds a FragmentViewModelContext from the fragment's activity, its
 * arguments, the fragment as owner and its saved-state registry. It then asks
 * MavericksViewModelProvider for the view model with MemoryGenerateState, keyed by ownerClass's
 * Java class name.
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

import com.dorbevo.sigma.valleno.state.MemoryGenerateState;

public final class MemoryGenerateViewModelProvider extends Lambda implements Function1 {
    public final KClass viewModelClass;
    public final Fragment fragment;
    public final KClass ownerClass;
    public MemoryGenerateViewModelProvider(KClass viewModelClass, Fragment fragment, KClass keyClass) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.ownerClass = keyClass;
    }

    @Override
    public final Object invoke(Object o) {
        // Valid only once the fragment is attached, since requireActivity throws otherwise; the
        // false flag lets a new view model be created when none exists under the key.
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(viewModelClass), MemoryGenerateState.class, new FragmentViewModelContext(fragment.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(fragment), fragment, fragment, fragment.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(ownerClass).getName(), false, (MavericksStateFactory) o);

    }
}
