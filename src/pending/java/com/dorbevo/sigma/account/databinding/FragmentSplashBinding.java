package com.dorbevo.sigma.account.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.rive.runtime.kotlin.RiveAnimationView;

import org.libpag.PAGView;

public final class FragmentSplashBinding implements ViewBinding {
    /**
     * splashRoot is a plain View, so no layout type is assumed for the root.
     */
    public final PAGView pagView;

    public final RiveAnimationView riveAnimation;

    public final View splashRoot;

    public FragmentSplashBinding(PAGView pagView, RiveAnimationView riveAnimation, View splashRoot) {
        this.pagView = pagView;
        this.riveAnimation = riveAnimation;
        this.splashRoot = splashRoot;
    }
}
