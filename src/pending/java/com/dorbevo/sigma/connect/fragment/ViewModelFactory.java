package com.dorbevo.sigma.connect.fragment;

import a90.g;

import androidx.fragment.app.Fragment;

import b8.a_2;

import com.dorbevo.sigma.connect.state.DataImportState;

import kotlin.jvm.functions.Function1;

import f40.h;

import m40.c_2;

import v1.f0;
import v1.p_2;
import v1.y0_2;

/**
 * Builds DataImportViewModel with DataImportState for the fragment. The view model class and the
 * class used for its key name are passed separately, but the fragment supplies the same class for
 * both.
 */
public final class ViewModelFactory extends h implements Function1 {
    public final c_2 viewModelClass;
    public final Fragment fragment;
    public final c_2 viewModelClassForName;

    public ViewModelFactory(c_2 viewModelClass, Fragment fragment, c_2 viewModelClassForName) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.viewModelClassForName = viewModelClassForName;
    }

    @Override
    public final Object invoke(Object o) {
        f0 stateFactory = (f0) o;
        // requireActivity() throws if the fragment is not attached, so this must run only while it
        // is attached.
        return y0_2.a(g.o(this.viewModelClass), DataImportState.class, new p_2(this.fragment.requireActivity(), a_2.a(this.fragment), this.fragment), g.o(this.viewModelClassForName).getName(), false, stateFactory, 16);
    }
}
