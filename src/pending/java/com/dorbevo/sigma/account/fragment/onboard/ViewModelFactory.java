package com.dorbevo.sigma.account.fragment.onboard;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.account.state.StepTwoState;

import a00.a_2;

import f1.f0;
import f1.p_2;
import f1.w0_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;

import xp.i_2;

/**
 * Builds the StepTwoViewModel with StepTwoState from the state factory it is given.
 * requireActivity() throws unless the fragment is attached when this runs.
 */
public final class ViewModelFactory extends Lambda implements Function1 {
    public final KClass $viewModelClass;
    public final Fragment $this_viewModelByClass$inlined;
    public final KClass $viewModelKClass$inlined;
    
    @Override
    public final Object invoke(Object o) {
        f0 stateFactory = (f0) o;
        return w0_2.a(a_2.y(this.$viewModelClass), StepTwoState.class, new p_2(this.$this_viewModelByClass$inlined.requireActivity(), i_2.f(this.$this_viewModelByClass$inlined), this.$this_viewModelByClass$inlined), a_2.y(this.$viewModelKClass$inlined).getName(), false, stateFactory, 16);
    }
    
    public ViewModelFactory(KClass viewModelClass, Fragment fragment, KClass viewModelClass2) {
        super(1);
        this.$viewModelClass = viewModelClass;
        this.$this_viewModelByClass$inlined = fragment;
        this.$viewModelKClass$inlined = viewModelClass2;
    }
}
