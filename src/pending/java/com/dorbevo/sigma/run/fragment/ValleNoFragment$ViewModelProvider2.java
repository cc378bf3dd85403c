package com.dorbevo.sigma.run.fragment;

import a90.g;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.state.ValleNoState;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KClass;

import v1.f0;
import v1.p_2;
import v1.y0_2;

/**
 * Creates the ValleNoViewModel for this fragment, keyed by keyClass's name. It calls
 * requireActivity, so it may only run while the fragment is attached.
 */
public final class ValleNoFragment$ViewModelProvider2 extends Lambda implements Function1 {

    public final KClass viewModelClass;

    public final Fragment fragment;

    public final KClass keyClass;

    public ValleNoFragment$ViewModelProvider2(KClass viewModelClass, Fragment fragment, KClass keyClass) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.keyClass = keyClass;
    }

    @Override
    public final Object invoke(Object o) {
        f0 stateContext = (f0) o;
        Fragment fragment = this.fragment;
        return y0_2.a(g.o(this.viewModelClass), ValleNoState.class, new p_2(fragment.requireActivity(), b8.a_2.a(fragment), this.fragment), g.o(this.keyClass).getName(), false, stateContext, 16);
    }
}
