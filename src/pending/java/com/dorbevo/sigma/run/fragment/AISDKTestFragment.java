package com.dorbevo.sigma.run.fragment;

import androidx.lifecycle.LifecycleOwner;

import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.run.R;

import f1.g1_2;

import kotlin.NotImplementedError;

public final class AISDKTestFragment
extends BaseFragment
implements MavericksView {
    /**
     * Uses the fragment_trail_detail layout rather than a layout of its own.
     */
    public AISDKTestFragment() {
        super(R.layout.fragment_trail_detail);
    }

    /**
     * s, h, p and u only pass through to the MavericksView helpers.
     */
    public String s() {
        return MavericksView.a_2.a(this).a;
    }

    public g1_2 h(String string) {
        return MavericksView.a_2.f(this, string);
    }

    @Override
    public void invalidate() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public int getPageType() {
        return 99;
    }

    @Override
    public void p() {
        MavericksView.a_2.e(this);
    }

    @Override
    public String getPageName() {
        // getPageTag returns this same string.
        return "AISDKTestFragment";
    }

    @Override
    public String getPageTag() {
        return "AISDKTestFragment";
    }

    public LifecycleOwner u() {
        return MavericksView.a_2.b(this);
    }
}
