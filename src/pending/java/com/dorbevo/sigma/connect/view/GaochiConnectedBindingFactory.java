package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemGaochiConnectedViewBinding;

import functions.Function1;

import internal.Lambda;

/**
 * Builds the connected-row binding from the view given by the lazy delegate. That view must be a
 * ViewGroup or the cast throws.
 */
public final class GaochiConnectedBindingFactory extends Lambda implements Function1<View, RecycleItemGaochiConnectedViewBinding> {

    public GaochiConnectedBindingFactory() {
        super(1);
    }

    @Override
    public final RecycleItemGaochiConnectedViewBinding invoke(View p0) {
        return RecycleItemGaochiConnectedViewBinding.bind((ViewGroup) p0);
    }
}
