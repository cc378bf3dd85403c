/*
 * Turns a View into a ViewExpandButtonBinding as a one-argument Kotlin function, which
 * ExpandButtonView hands to its lazy binding delegate.
 */
package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.ViewExpandButtonBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ExpandButtonBindingFactory extends Lambda<ViewExpandButtonBinding> implements Function1<View, ViewExpandButtonBinding> {

    public ExpandButtonBindingFactory() {
        super(1);
    }

    @Override
    public final ViewExpandButtonBinding invoke(View p0) {
        // A View that is not a ViewGroup fails this cast with ClassCastException.
        return ViewExpandButtonBinding.bind((ViewGroup) p0);
    }
}
