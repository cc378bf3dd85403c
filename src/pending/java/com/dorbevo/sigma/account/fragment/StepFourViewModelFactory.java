package com.dorbevo.sigma.account.fragment;

import classes.ClassMapping;

import androidx.fragment.app.Fragment;

import args.FragmentArgs;

import com.dorbevo.sigma.account.state.StepFourState;

import functions.Function1;

import jvm.Lambda;

import reflect.KClass;

import mavericks.FragmentContext;
import mavericks.StateFactory;
import mavericks.ViewModelProvider;

/**
 * Lazy builder for StepFourViewModel. It takes the state factory and returns the shared instance
 * for the fragment's activity.
 */
public final class StepFourViewModelFactory extends Lambda implements Function1 {
    public final KClass viewModelClass;
    public final Fragment fragment;
    public final KClass stateClass;

    public StepFourViewModelFactory(KClass viewModelClass, Fragment fragment, KClass stateClass) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.stateClass = stateClass;
    }

    @Override
    public final Object invoke(Object param1) {
        StateFactory stateFactory = (StateFactory) param1;
        Class modelClass = ClassMapping.toJavaClass(viewModelClass);
        // requireActivity throws IllegalStateException when the fragment is detached, so only
        // invoke this while it is attached.
        FragmentContext viewModelContext = new FragmentContext(fragment.requireActivity(), FragmentArgs.of(fragment), fragment);
        // The key is taken from the class passed as stateClass. Callers that pass the same class
        // get the same instance.
        String keyName = ClassMapping.toJavaClass(stateClass).getName();
        return ViewModelProvider.get(modelClass, StepFourState.class, viewModelContext, keyName, false, stateFactory, 16);
    }
}
