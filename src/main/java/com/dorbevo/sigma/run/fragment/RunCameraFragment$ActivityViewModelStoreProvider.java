/*
 * Supplies, when invoked, the ViewModelStore of the fragment's hosting activity, so view models
 * looked up through it are scoped to the activity and shared with its other fragments, not scoped
 * to this fragment.
 */
package com.dorbevo.sigma.run.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RunCameraFragment$ActivityViewModelStoreProvider extends Lambda implements Function0 {
    public final Fragment $this_activityViewModels;

    public RunCameraFragment$ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.$this_activityViewModels = fragment;
    }

    @Override
    public final Object invoke() {
        return this.$this_activityViewModels.requireActivity().getViewModelStore();
    }
}
