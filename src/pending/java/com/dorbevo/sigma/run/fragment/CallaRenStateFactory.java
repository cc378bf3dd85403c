package com.dorbevo.sigma.run.fragment;

import jvm.JvmClassMapping;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.diary.state.CallaRenState;

import reflect.ImageSource;

import statemodel.ViewModelConfig;
import statemodel.ViewModelContext;
import statemodel.ViewModelCreator;

import functions.BooleanCallback;

import parsers.MotionPhotoParser;

import runtime.Lambda;

/**
 * Creates CallaRenViewModel with CallaRenState for the fragment. The keyClass name serves as the
 * view model key.
 */
public final class CallaRenStateFactory extends Lambda implements BooleanCallback {

    public final ImageSource viewModelClass;
    public final Fragment fragment;
    public final ImageSource keyClass;

    public CallaRenStateFactory(ImageSource imageSource, Fragment fragment, ImageSource imageSource2) {
        super(1);
        this.viewModelClass = imageSource;
        this.fragment = fragment;
        this.keyClass = imageSource2;
    }

    @Override
    public final Object invoke(Object obj) {
        ViewModelConfig viewModelConfig = (ViewModelConfig) obj;
        // requireActivity throws IllegalStateException unless the fragment is attached, so this
        // must only be invoked after attach.
        return ViewModelCreator.create(JvmClassMapping.getJavaClass(this.viewModelClass), CallaRenState.class, new ViewModelContext(this.fragment.requireActivity(), MotionPhotoParser.forFragment(this.fragment), this.fragment), JvmClassMapping.getJavaClass(this.keyClass).getName(), false, viewModelConfig, 16);
    }
}
