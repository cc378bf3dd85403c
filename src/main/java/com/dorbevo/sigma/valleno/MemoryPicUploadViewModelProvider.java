/*
 * Creates or fetches a Mavericks view model scoped to a fragment, with MemoryGenerateState as its
 * state class. It is packaged as a function of the state factory, and the view model class, the
 * fragment and the key class are captured when it is built.
 */
package com.dorbevo.sigma.valleno;

import androidx.fragment.app.Fragment;

import com.airbnb.mvrx.FragmentViewModelContext;
import com.airbnb.mvrx.MavericksExtensionsKt;
import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.MavericksViewModelProvider;
import kotlin.jvm.JvmClassMappingKt;

import com.dorbevo.sigma.valleno.state.MemoryGenerateState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

public final class MemoryPicUploadViewModelProvider extends Lambda<Object> implements Function1<MavericksStateFactory, Object> {
    public final KClass $viewModelClass;
    public final Fragment $this_fragmentViewModel;
    public final KClass $key;

    public MemoryPicUploadViewModelProvider(KClass viewModelClass, Fragment fragment, KClass key) {
        super(1);
        this.$viewModelClass = viewModelClass;
        this.$this_fragmentViewModel = fragment;
        this.$key = key;
    }

    @Override
    public final Object invoke(MavericksStateFactory stateFactory) {
        // Mavericks takes Java classes, so the Kotlin class references are converted.
        Class viewModelJavaClass = JvmClassMappingKt.getJavaClass(this.$viewModelClass);
        Class stateClass = MemoryGenerateState.class;
        Fragment fragment = this.$this_fragmentViewModel;
        // The key class's Java name is the lookup key. requireActivity throws when the fragment is
        // not attached, so this must run only while it is. The fragment is passed as both owner
        // arguments, together with its arguments provider and saved state registry.
        return MavericksViewModelProvider.INSTANCE.get(viewModelJavaClass, stateClass, new FragmentViewModelContext(fragment.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(fragment), fragment, fragment, fragment.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(this.$key).getName(), false, stateFactory);
    }
}
