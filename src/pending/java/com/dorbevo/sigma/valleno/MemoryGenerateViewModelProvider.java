package com.dorbevo.sigma.valleno;

import a00.a_2;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.valleno.state.MemoryGenerateState;

import dy.c_2;

import f1.f0;
import f1.p_2;
import f1.w0_2;

import wx.l_2;

import xp.i_2;

import xx.h;

public final class MemoryGenerateViewModelProvider extends h implements l_2 {
    public final c_2 viewModelClass;
    public final Fragment fragment;
    public final c_2 ownerClass;
    /**
     * At the shown call site, viewModelClass and keyClass are the same class.
     */
    public MemoryGenerateViewModelProvider(c_2 viewModelClass, Fragment fragment, c_2 keyClass) {
        super(1);
        this.viewModelClass = viewModelClass;
        this.fragment = fragment;
        this.ownerClass = keyClass;
    }


    @Override
    public final Object invoke(Object o) {
        // requireActivity throws if the fragment is detached, so this must run only while
        // attached; the key comes from ownerClass's name.
        return w0_2.a(a_2.y(viewModelClass), MemoryGenerateState.class, new p_2(fragment.requireActivity(), i_2.f(fragment), fragment), a_2.y(ownerClass).getName(), false, (f0) o, 16);

    }
}
