package com.sellafen.slytherin.biz_common.linkParse;

import androidx.fragment.app.Fragment;

import wx.a_2;

import xx.h;

/**
 * Returns the wrapped fragment on each invoke; it is the store owner source for fragment-scoped
 * view models.
 */
public final class FragmentProvider extends h implements a_2 {
    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return this.fragment;
    }
}
