/*
 * Bundles an inflated layout's views for field access: a ConstraintLayout root, a
 * SmartRefreshLayout and an EpoxyRecyclerView, with getRoot handing back the root as the
 * ViewBinding contract requires.
 */
package com.dorbevo.sigma.run.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentStampCalendarBinding
implements ViewBinding {
    public final EpoxyRecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final ConstraintLayout rootView;

    /**
     * The views are stored as given, without checks, so the caller must find them in the layout
     * first.
     */
    public FragmentStampCalendarBinding(ConstraintLayout rootView, EpoxyRecyclerView epoxyRecyclerView, SmartRefreshLayout smartRefreshLayout) {
        this.rootView = rootView;
        this.recyclerView = epoxyRecyclerView;
        this.refreshLayout = smartRefreshLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
