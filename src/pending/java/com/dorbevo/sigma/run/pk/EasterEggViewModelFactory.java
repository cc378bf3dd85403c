package com.dorbevo.sigma.run.pk;

import androidx.fragment.app.Fragment;

import args.FragmentArgs;

import com.dorbevo.sigma.run.pk.state.SchoolEasterEggState;

import compat.LangUtils;

import fn.Invokable1;

import functions.ArityLambda;

import reflect.ClassHandle;

import statestore.FragmentOwnerContext;
import statestore.StateFactory;
import statestore.StateViewModelProvider;

/**
 * Builds the easter egg view model when the lazy delegate is first read. The view model class name
 * is the lookup key and SchoolEasterEggState the state type; requireActivity() throws if the
 * fragment is not attached yet.
 */
public final class EasterEggViewModelFactory extends ArityLambda implements Invokable1 {
    public final ClassHandle $viewModelClass;
    public final Fragment $fragment;
    public final ClassHandle $viewModelClassForName;

    public EasterEggViewModelFactory(ClassHandle viewModelClass, Fragment fragment, ClassHandle viewModelClassForName) {
        super(1);
        this.$viewModelClass = viewModelClass;
        this.$fragment = fragment;
        this.$viewModelClassForName = viewModelClassForName;
    }

    @Override
    public final Object invoke(Object o) {
        StateFactory stateFactory = (StateFactory) o;
        return StateViewModelProvider.get(LangUtils.toJavaClass(this.$viewModelClass), SchoolEasterEggState.class,
                new FragmentOwnerContext(this.$fragment.requireActivity(), FragmentArgs.of(this.$fragment), this.$fragment),
                LangUtils.toJavaClass(this.$viewModelClassForName).getName(), false, stateFactory, 16);
    }
}
