/*
 * Turns a View into a RecycleItemNotConnectViewBinding as a one-argument Kotlin function, which
 * GarminNotConnectView hands to its lazy binding delegate.
 */
package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemNotConnectViewBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class GarminNotConnectBindingFactory extends Lambda<RecycleItemNotConnectViewBinding> implements Function1<View, RecycleItemNotConnectViewBinding> {

    public GarminNotConnectBindingFactory() {
        // Arity 1 matches the single View parameter that invoke takes.
        super(1);
    }

    @Override
    public final RecycleItemNotConnectViewBinding invoke(View p0) {
        return RecycleItemNotConnectViewBinding.bind((ViewGroup) p0);
    }

}
