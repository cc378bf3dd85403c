package com.dorbevo.sigma.account.databinding;

import androidx.viewbinding.ViewBinding;

import app.rive.runtime.kotlin.RiveAnimationView;

import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * Holds no root field; genderList and animationView are the only views it exposes.
 */
public final class FragmentOnboardSelectGenderBinding implements ViewBinding {
    public final EpoxyRecyclerView genderList;

    public final RiveAnimationView animationView;

    public FragmentOnboardSelectGenderBinding(EpoxyRecyclerView genderList, RiveAnimationView animationView) {
        this.genderList = genderList;
        this.animationView = animationView;
    }
}
