package com.dorbevo.sigma.run.fragment.diary;

import androidx.fragment.app.Fragment;

import classmapping.ClassMapping;

import com.dorbevo.sigma.run.state.diary.StampCalendarState;

import fragmentargs.MotionPhotoParser;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.reflect.KClass;

import statecore.FragmentOwnerContext;
import statecore.InitialStateFactory;
import statecore.StateViewModelProvider;

/**
 * One-argument function that builds the view model from the initial-state factory. It is invoked
 * lazily on the first getViewModel().
 */
public final class StampCalendarViewModelProvider extends Lambda implements Function1 {
    public final KClass viewModelClass;
    public final Fragment fragment;
    public final KClass viewModelNameClass;

    @Override
    public final Object invoke(Object obj) {
        InitialStateFactory stateFactory = (InitialStateFactory) obj;
        // Uses requireActivity, which throws if the fragment is detached, so this must run while
        // attached. The view model class name is passed as the key argument.
        return StateViewModelProvider.get(ClassMapping.toJavaClass(this.viewModelClass), StampCalendarState.class, new FragmentOwnerContext(this.fragment.requireActivity(), MotionPhotoParser.fragmentArgs(this.fragment), this.fragment), ClassMapping.toJavaClass(this.viewModelNameClass).getName(), false, stateFactory, 16);
    }

    public StampCalendarViewModelProvider(KClass viewModelClass, Fragment fragment, KClass viewModelNameClass) {
        // Arity 1 matches the single argument that invoke takes.
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.viewModelNameClass = viewModelNameClass;
    }
}
