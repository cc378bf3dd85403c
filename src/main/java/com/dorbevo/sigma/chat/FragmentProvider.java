/*
 * A zero-argument function that always returns the Fragment it was built with; ChatFragment passes
 * it to ViewModelStoreProvider as the owner producer.
 */
package com.dorbevo.sigma.chat;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda implements Function0 {
    public final Fragment $this_viewModels;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    @Override
    public final Object invoke() {
        return this.$this_viewModels;
    }
}
