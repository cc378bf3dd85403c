package com.dorbevo.sigma.valleno;

import androidx.fragment.app.Fragment;

import classmapping.ClassMappings;

import com.dorbevo.sigma.run.state.ValleNoState;

import fragmentargs.FragmentArguments;

import functions.UnaryFunction;

import jvminternal.FunctionLambda;

import reflection.ClassReference;

import viewmodelcore.FragmentCreationContext;
import viewmodelcore.ViewModelCreationContext;
import viewmodelcore.ViewModelProviderHelper;

/**
 * Factory lambda for the ValleNoViewModel delegate. Its key is the owner class name, which the
 * fragment passes as the view model's own class.
 */
public final class ValleNoViewModelProvider extends FunctionLambda implements UnaryFunction {
    public final ClassReference $modelClass;
    public final Fragment $this_viewModel;
    public final ClassReference $ownerClass;

    public ValleNoViewModelProvider(ClassReference modelClass, Fragment fragment, ClassReference ownerClass) {
        super(1);
        this.$modelClass = modelClass;
        this.$this_viewModel = fragment;
        this.$ownerClass = ownerClass;
    }

    @Override
    public final Object invoke(Object o) {
        ViewModelCreationContext viewModelContext = (ViewModelCreationContext) o;
        // requireActivity throws unless the fragment is attached, so this must only run once the
        // fragment is attached. The fragment's arguments are passed in with the creation context.
        return ViewModelProviderHelper.get(ClassMappings.javaClassOf(this.$modelClass), ValleNoState.class, new FragmentCreationContext(this.$this_viewModel.requireActivity(), FragmentArguments.of(this.$this_viewModel), this.$this_viewModel), ClassMappings.javaClassOf(this.$ownerClass).getName(), false, viewModelContext, 16);
    }
}
