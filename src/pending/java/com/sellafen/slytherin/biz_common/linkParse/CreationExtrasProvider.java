package com.sellafen.slytherin.biz_common.linkParse;

import androidx.activity.ComponentActivity;

import wx.a_2;

import xx.h;

/**
 * Supplies the activity's default creation extras to the factory when the view model is created.
 */
public final class CreationExtrasProvider extends h implements a_2 {
    public final ComponentActivity activity;

    public CreationExtrasProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
