package com.sellafen.slytherin.biz_common.linkParse;

import androidx.activity.ComponentActivity;

import wx.a_2;

import xx.h;

/**
 * Supplies the activity's own ViewModelStore, which scopes the view model to the activity.
 */
public final class ActivityViewModelStoreProvider extends h implements a_2 {
    public final ComponentActivity activity;

    public ActivityViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return this.activity.getViewModelStore();
    }
}
