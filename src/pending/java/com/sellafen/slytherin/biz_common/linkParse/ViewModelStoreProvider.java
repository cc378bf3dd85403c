package com.sellafen.slytherin.biz_common.linkParse;

import androidx.lifecycle.ViewModelStoreOwner;

import wx.a_2;

import xx.h;

/**
 * Looks up the store only when invoked; the wrapped provider must return a ViewModelStoreOwner or
 * the cast throws.
 */
public final class ViewModelStoreProvider extends h implements a_2 {
    public final a_2 provider;

    public ViewModelStoreProvider(a_2 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public Object invoke() {
        return ((ViewModelStoreOwner) this.provider.invoke()).getViewModelStore();
    }
}
