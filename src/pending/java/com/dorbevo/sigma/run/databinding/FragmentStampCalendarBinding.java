package com.dorbevo.sigma.run.databinding;

import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentStampCalendarBinding
implements ViewBinding {
    public final EpoxyRecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;

    /**
     * Both views are stored as given, with no null check.
     */
    public FragmentStampCalendarBinding(EpoxyRecyclerView epoxyRecyclerView, SmartRefreshLayout smartRefreshLayout) {
        this.recyclerView = epoxyRecyclerView;
        this.refreshLayout = smartRefreshLayout;
    }
}
