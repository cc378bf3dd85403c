/*
 * Kotlin zero-argument function that returns the fragment it was built with, so it can act as the
 * owner producer wrapped by ViewModelStoreProvider.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return this.fragment;
    }
}
