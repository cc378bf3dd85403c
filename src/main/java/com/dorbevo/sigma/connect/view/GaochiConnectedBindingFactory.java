/*
 * Turns a View into a RecycleItemGaochiConnectedViewBinding as a one-argument Kotlin function,
 * which GaochiConnectedView hands to its lazy binding delegate.
 */
package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemGaochiConnectedViewBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class GaochiConnectedBindingFactory extends Lambda<RecycleItemGaochiConnectedViewBinding> implements Function1<View, RecycleItemGaochiConnectedViewBinding> {

    public GaochiConnectedBindingFactory() {
        super(1);
    }

    @Override
    public final RecycleItemGaochiConnectedViewBinding invoke(View p0) {
        // The view must be a ViewGroup; any other View fails the cast with ClassCastException.
        return RecycleItemGaochiConnectedViewBinding.bind((ViewGroup) p0);
    }
}
