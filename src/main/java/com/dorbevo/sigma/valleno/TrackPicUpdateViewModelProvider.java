/*
 * Factory function for the TrackPicUpdateViewModel delegate: invoke receives a
 * MavericksStateFactory and asks MavericksViewModelProvider for the view model, using
 * TrackPicUpdateState and a FragmentViewModelContext built from the fragment's activity, arguments
 * and saved-state registry. The owner class name is the key, and the fragment passes the model
 * class as the owner.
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

import com.dorbevo.sigma.valleno.state.TrackPicUpdateState;

/**
 * 图片更新ViewModel的创建函数
 */
public final class TrackPicUpdateViewModelProvider extends Lambda implements Function1 {
    public final KClass $modelClass;
    public final Fragment $this_viewModel;
    public final KClass $ownerClass;

    public TrackPicUpdateViewModelProvider(KClass modelClass, Fragment fragment, KClass ownerClass) {
        super(1);
        this.$modelClass = modelClass;
        this.$this_viewModel = fragment;
        this.$ownerClass = ownerClass;
    }

    @Override
    public final Object invoke(Object o) {
        MavericksStateFactory viewModelContext = (MavericksStateFactory) o;
        // requireActivity throws when the fragment is not attached, so invoke may only run after
        // attach.
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(this.$modelClass), TrackPicUpdateState.class, new FragmentViewModelContext(this.$this_viewModel.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(this.$this_viewModel), this.$this_viewModel, this.$this_viewModel, this.$this_viewModel.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(this.$ownerClass).getName(), false, viewModelContext);
    }
}
