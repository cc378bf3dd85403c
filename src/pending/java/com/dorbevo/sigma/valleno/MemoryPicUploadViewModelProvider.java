package com.dorbevo.sigma.valleno;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.valleno.state.MemoryGenerateState;

import fragmentargs.FragmentArgs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import v1.f0;
import v1.p_2;
import v1.y0_2;

/**
 * Builds the MemoryPicUploadViewModel with MemoryGenerateState, the host activity, this fragment's
 * args and the fragment. The key is the Java name of $key.
 */
public final class MemoryPicUploadViewModelProvider extends Lambda implements Function1<f0, Object> {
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
    public final Object invoke(f0 stateFactory) {
        Class viewModelJavaClass = a90.g.o(this.$viewModelClass);
        Class stateClass = MemoryGenerateState.class;
        Fragment fragment = this.$this_fragmentViewModel;
        // requireActivity throws IllegalStateException if the fragment is not attached, so invoke
        // only while it is attached.
        return y0_2.a(viewModelJavaClass, stateClass, new p_2(fragment.requireActivity(), FragmentArgs.of(fragment), fragment), a90.g.o(this.$key).getName(), false, stateFactory, 16);
    }
}
