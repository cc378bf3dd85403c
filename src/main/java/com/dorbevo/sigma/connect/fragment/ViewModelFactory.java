/*
 * Supplies the DataImport view model. Given a Mavericks state factory, it asks
 * MavericksViewModelProvider for an instance of the stored view-model class with DataImportState
 * as its state, using a FragmentViewModelContext built from the fragment, its activity, its
 * arguments and its saved-state registry.
 */
package com.dorbevo.sigma.connect.fragment;

import androidx.fragment.app.Fragment;

import com.airbnb.mvrx.FragmentViewModelContext;
import com.airbnb.mvrx.MavericksExtensionsKt;
import com.airbnb.mvrx.MavericksStateFactory;
import com.airbnb.mvrx.MavericksViewModelProvider;
import com.dorbevo.sigma.connect.state.DataImportState;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

public final class ViewModelFactory extends Lambda implements Function1 {
    public final KClass viewModelClass;
    public final Fragment fragment;
    public final KClass viewModelClassForName;

    public ViewModelFactory(KClass viewModelClass, Fragment fragment, KClass viewModelClassForName) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.viewModelClassForName = viewModelClassForName;
    }

    @Override
    public final Object invoke(Object o) {
        MavericksStateFactory stateFactory = (MavericksStateFactory) o;
        // The provider key is the Java class name of viewModelClassForName. DataImportFragment
        // passes the same class for both class fields, so the key is DataImportViewModel's name.
        return MavericksViewModelProvider.INSTANCE.get(JvmClassMappingKt.getJavaClass(this.viewModelClass), DataImportState.class, new FragmentViewModelContext(this.fragment.requireActivity(), MavericksExtensionsKt._fragmentArgsProvider(this.fragment), this.fragment, this.fragment, this.fragment.getSavedStateRegistry()), JvmClassMappingKt.getJavaClass(this.viewModelClassForName).getName(), false, stateFactory);
    }
}
