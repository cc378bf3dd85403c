package com.dorbevo.sigma.run.fragment;

import a90.g;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.state.ValleNoState;

import kotlin.jvm.functions.Function1;

import f40.h;

import m40.c_2;

import v1.f0;
import v1.p_2;
import v1.y0_2;

/**
 * Creates the ValleNoViewModel for this fragment, keyed by keyClass's name. It calls
 * requireActivity, so it may only run while the fragment is attached.
 */
public final class ValleNoFragment$ViewModelProvider2 extends h implements Function1 {

    public final c_2 viewModelClass;

    public final Fragment fragment;

    public final c_2 keyClass;

    public ValleNoFragment$ViewModelProvider2(c_2 viewModelClass, Fragment fragment, c_2 keyClass) {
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
