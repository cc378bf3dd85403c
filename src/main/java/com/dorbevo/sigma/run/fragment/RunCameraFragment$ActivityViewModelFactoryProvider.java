/*
 * Supplies, when invoked, the default ViewModel factory of the activity hosting the given
 * fragment, as a zero-argument Kotlin function for lazy view-model creation; requireActivity
 * throws if the fragment is detached.
 */
package com.dorbevo.sigma.run.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RunCameraFragment$ActivityViewModelFactoryProvider extends Lambda implements Function0 {
    public final Fragment $this_activityViewModels;

    public RunCameraFragment$ActivityViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.$this_activityViewModels = fragment;
    }

    @Override
    public final Object invoke() {
        return this.$this_activityViewModels.requireActivity().getDefaultViewModelProviderFactory();
    }
}
