/*
 * Holds a time-selection layout's root View and its three LoopView wheels as fields, with getRoot
 * returning that root for the ViewBinding contract.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.sellafen.slytherin.biz_common.loopview.LoopView;

public final class LayoutTimeSelectViewBinding implements ViewBinding {
    public final View rootView;
    public final LoopView firstLoopView;
    public final LoopView secondLoopView;
    public final LoopView thirdLoopView;

    /**
     * Stores each reference as passed with no null check, so callers must find every wheel first.
     */
    public LayoutTimeSelectViewBinding(View rootView, LoopView firstLoopView, LoopView secondLoopView, LoopView thirdLoopView) {
        this.rootView = rootView;
        this.firstLoopView = firstLoopView;
        this.secondLoopView = secondLoopView;
        this.thirdLoopView = thirdLoopView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
