/*
 * Same recipe as the achievement factory but with CallaRenState. invoke turns the state factory it
 * receives into a provider lookup whose context is rebuilt from the fragment on each call.
 */
package com.dorbevo.sigma.run.fragment;


import com.airbnb.mvrx.FragmentViewModelContext;
import com.airbnb.mvrx.MavericksExtensionsKt;
import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.MavericksViewModelProvider;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;
import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.diary.state.CallaRenState;






/**
 * Creates CallaRenViewModel with CallaRenState for the fragment. The keyClass name serves as the
 * view model key.
 */
public final class CallaRenStateFactory extends Lambda implements Function1 {

    /**
     * Class whose Java class is handed to the provider; it must name a view model whose state is
     * CallaRenState.
     */
    public final KClass viewModelClass;
    public final Fragment fragment;
    /**
     * Only its Java class name is used, so two factories with equal keyClass share one stored view
     * model.
     */
    public final KClass keyClass;

    public CallaRenStateFactory(KClass imageSource, Fragment fragment, KClass imageSource2) {
        super(1);
        this.viewModelClass = imageSource;
        this.fragment = fragment;
        this.keyClass = imageSource2;
    }

    @Override
    public final Object invoke(Object obj) {
        MavericksStateFactory viewModelConfig = (MavericksStateFactory) obj;
        // requireActivity throws before attachment. With false, a missing view model is created
        // rather than treated as an error.
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(this.viewModelClass), CallaRenState.class, new FragmentViewModelContext(this.fragment.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(this.fragment), this.fragment, this.fragment, this.fragment.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(this.keyClass).getName(), false, viewModelConfig);
    }
}
