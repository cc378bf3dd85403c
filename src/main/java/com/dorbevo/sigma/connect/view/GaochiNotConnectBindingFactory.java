/*
 * Turns a View into a RecycleItemGaochiNotConnectViewBinding as a one-argument Kotlin function,
 * which GaochiNotConnectView hands to its lazy binding delegate.
 */
package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemGaochiNotConnectViewBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class GaochiNotConnectBindingFactory extends Lambda<RecycleItemGaochiNotConnectViewBinding> implements Function1<View, RecycleItemGaochiNotConnectViewBinding> {

    public GaochiNotConnectBindingFactory() {
        // Arity 1 matches the single View parameter that invoke takes.
        super(1);
    }

    @Override
    public final RecycleItemGaochiNotConnectViewBinding invoke(View p0) {
        return RecycleItemGaochiNotConnectViewBinding.bind((ViewGroup) p0);
    }
}
