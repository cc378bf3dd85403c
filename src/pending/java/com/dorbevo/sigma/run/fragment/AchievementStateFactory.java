package com.dorbevo.sigma.run.fragment;

import jvm.JvmClassMapping;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.diary.state.AchievementState;

import reflect.ImageSource;

import statemodel.ViewModelConfig;
import statemodel.ViewModelContext;
import statemodel.ViewModelCreator;

import functions.BooleanCallback;

import parsers.MotionPhotoParser;

import runtime.Lambda;

/**
 * Creates AchievementViewModel with AchievementState for the fragment. The keyClass name serves as
 * the view model key.
 */
public final class AchievementStateFactory extends Lambda implements BooleanCallback {

    public final ImageSource viewModelClass;
    public final Fragment fragment;
    public final ImageSource keyClass;

    public AchievementStateFactory(ImageSource imageSource, Fragment fragment, ImageSource imageSource2) {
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
        return ViewModelCreator.create(JvmClassMapping.getJavaClass(this.viewModelClass), AchievementState.class, new ViewModelContext(this.fragment.requireActivity(), MotionPhotoParser.forFragment(this.fragment), this.fragment), JvmClassMapping.getJavaClass(this.keyClass).getName(), false, viewModelConfig, 16);
    }
}
