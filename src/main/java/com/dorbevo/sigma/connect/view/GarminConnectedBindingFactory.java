/*
 * Turns a View into a RecycleItemConnectViewBinding as a one-argument Kotlin function, which
 * GarminConnectedView hands to its lazy binding delegate.
 */
package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemConnectViewBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class GarminConnectedBindingFactory extends Lambda<RecycleItemConnectViewBinding> implements Function1<View, RecycleItemConnectViewBinding> {

    public GarminConnectedBindingFactory() {
        super(1);
    }

    @Override
    public final RecycleItemConnectViewBinding invoke(View p0) {
        // A View that is not a ViewGroup fails this cast with ClassCastException.
        return RecycleItemConnectViewBinding.bind((ViewGroup) p0);
    }
}
