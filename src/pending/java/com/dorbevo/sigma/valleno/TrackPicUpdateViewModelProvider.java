package com.dorbevo.sigma.valleno;

import androidx.fragment.app.Fragment;

import classmapping.ClassMappings;

import com.dorbevo.sigma.valleno.state.TrackPicUpdateState;

import fragmentargs.FragmentArguments;

import functions.UnaryFunction;

import jvminternal.FunctionLambda;

import reflection.ClassReference;

import viewmodelcore.FragmentCreationContext;
import viewmodelcore.ViewModelCreationContext;
import viewmodelcore.ViewModelProviderHelper;

/**
 * 图片更新ViewModel的创建函数
 */
public final class TrackPicUpdateViewModelProvider extends FunctionLambda implements UnaryFunction {
    /**
     * The fragment passes the same class as modelClass and ownerClass, so the key name is the view
     * model's class name.
     */
    public final ClassReference $modelClass;
    public final Fragment $this_viewModel;
    public final ClassReference $ownerClass;

    public TrackPicUpdateViewModelProvider(ClassReference modelClass, Fragment fragment, ClassReference ownerClass) {
        super(1);
        this.$modelClass = modelClass;
        this.$this_viewModel = fragment;
        this.$ownerClass = ownerClass;
    }

    @Override
    public final Object invoke(Object o) {
        ViewModelCreationContext viewModelContext = (ViewModelCreationContext) o;
        // Uses TrackPicUpdateState as the state type. requireActivity throws if the fragment is
        // not attached when the view model is first created.
        return ViewModelProviderHelper.get(ClassMappings.javaClassOf(this.$modelClass), TrackPicUpdateState.class, new FragmentCreationContext(this.$this_viewModel.requireActivity(), FragmentArguments.of(this.$this_viewModel), this.$this_viewModel), ClassMappings.javaClassOf(this.$ownerClass).getName(), false, viewModelContext, 16);
    }
}
